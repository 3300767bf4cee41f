package com.bradavia.android.assistant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import com.bradavia.android.assistant.api.UserSession;

import stubserver.ApiServer;

/**
 * Runs the app under Robolectric against the replacement server of stubs/server, which is
 * loaded once outside the sandboxes and started fresh for every test.
 */
@RunWith(AppTestBase.Runner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("stubserver").build();
		}
	}

	@Before
	public void restartServer() {
		ApiServer.stop();
		ApiServer.start();
		// The session is a static singleton that outlives each test's application.
		UserSession.getInstance().clear();
	}

	/** Lets the main looper run, as the device would, until the condition holds. */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity the given one started, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** All visible texts under the view, in tree order, one per line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collectTexts(view, out);
		return out.toString();
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectTexts(group.getChildAt(i), out);
			}
		}
	}
}
