package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bradavia.android.assistant.act.LoadingActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.tandy.android.fw2.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J1 launch, J2 cover update, J3 main screen. */
public class LaunchTest extends AppTestBase {

	@Test
	public void launchSavesTheConfigAndOpensMainAfterTheTimer() {
		final LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		waitUntil("the loading config", () -> PreferencesUtil.getInstance().getInt("KEY_LODING_TIME") != 0);
		assertEquals(3, PreferencesUtil.getInstance().getInt("KEY_LODING_TIME"));
		assertEquals("20240601120000", PreferencesUtil.getInstance().getString("KEY_LOADING_PIC_UPDATETIME"));
		assertEquals("http://dev.api.example/web/summer-event.html", PreferencesUtil.getInstance().getString("KEY_LODING_AD_URL"));
		assertEquals(2, PreferencesUtil.getInstance().getInt("KEY_LODING_AD_TYPE"));
		waitUntil("the timer", () -> shadowOf(loading).peekNextStartedActivity() != null);
		Intent next = nextStarted(loading);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(true, loading.isFinishing());
	}
}
