/*
 * Robolectric tests that walk the settings, feedback, about and in-app web pages the way a user
 * reaches them. Each page is built as a DetailFragmentActivity from the intent the previous screen
 * started, which nextStarted returns, and is checked by its KEY_FRAGMENT_NAME extra first.
 * WebViews load nothing here, so the tests read what the shadow recorded and then either fetch the
 * page themselves or tell the page's WebViewClient it loaded. Saved preference values serve as
 * proof of saved state.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.LoadingActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.fragment.AboutUsFragment;
import com.bradavia.android.assistant.fragment.FeedBackFragment;
import com.bradavia.android.assistant.fragment.SettingFragment;
import com.bradavia.android.assistant.fragment.WebNavigationFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.bradavia.android.assistant.widget.SlipButton;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J16 settings, J17 feedback, J18 about, J19 web page. */
public class SettingsWebTest extends AppTestBase {

	/**
	 * Runs after every test so a signed-in state left by one test does not reach the next.
	 */
	@After
	public void signOut() {
		UserSession.getInstance().clear();
	}

	@Test
	public void settingsSavePushSwitchShowVersionAndOpenAboutAndFeedback() {
		DetailFragmentActivity settings = openSettings();
		assertEquals("当前版本：1.0", ((TextView) settings.findViewById(R.id.fragment_setting_version)).getText().toString());
		View push = settings.findViewById(R.id.fragment_setting_action_push_switch);
		// taps on the left and right half of the switch's track, as it draws it
		int track = BitmapFactory.decodeResource(settings.getResources(), R.drawable.ic_checkbox_selected).getWidth();
		tap(push, track / 4);
		// The default given to getBoolean is the opposite of the expected value, so the assertion
		// passes only if the tap really wrote the key.
		assertEquals(false, PreferencesUtil.getInstance().getBoolean("KEY_PUSH_IS_ENABLE", true));
		tap(push, track * 3 / 4);
		assertEquals(true, PreferencesUtil.getInstance().getBoolean("KEY_PUSH_IS_ENABLE", false));
		// a drag that the page takes over (cancel) leaves the switch drawn as it stands
		String shown = drawn(push);
		// Every event of the gesture shares downTime t, so the view sees one DOWN, MOVE, CANCEL
		// sequence with no UP.
		long t = SystemClock.uptimeMillis();
		push.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, track * 3 / 4, 5, 0));
		push.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, track / 8, 5, 0));
		push.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, track / 8, 5, 0));
		assertEquals(shown, drawn(push));
		// with no listener left, a tap still switches it
		((SlipButton) push).setOnChangeListener(null);
		tap(push, track / 4);
		// Still true after a tap on the off side: with the listener removed nothing writes the
		// key, and the tap must not throw on the null listener.
		assertEquals(true, PreferencesUtil.getInstance().getBoolean("KEY_PUSH_IS_ENABLE", false));

		// The ids are used as they stand: check_for_version must open AboutUsFragment and
		// package_name must open FeedBackFragment.
		settings.findViewById(R.id.fragment_setting_action_check_for_version).performClick();
		assertEquals(AboutUsFragment.class.getName(), nextStarted(settings).getStringExtra("KEY_FRAGMENT_NAME"));
		settings.findViewById(R.id.fragment_setting_action_package_name).performClick();
		assertEquals(FeedBackFragment.class.getName(), nextStarted(settings).getStringExtra("KEY_FRAGMENT_NAME"));
	}

	@Test
	public void feedbackLoadsWithTheUserHeader() throws Exception {
		// Stored before Settings opens so AppHelper.buildUserUrl has a user to describe;
		// gao7UserID 10086 is what later shows as uid=10086 in the header.
		PreferencesUtil.getInstance().putString("KEY_CURRENT_USER_INFO",
				"{\"gao7UserID\":\"10086\",\"nickName\":\"Tester\",\"loginKey\":\"lk-10086-7f3a\"}");
		DetailFragmentActivity settings = openSettings();
		settings.findViewById(R.id.fragment_setting_action_package_name).performClick();
		DetailFragmentActivity feedback = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(settings)).setup().get();
		ShadowWebView web = shadowOf((WebView) feedback.findViewById(R.id.base_web_view));
		assertEquals("http://b.assistant.example/FeedBackNew.aspx", web.getLastLoadedUrl());
		Map<String, String> headers = web.getLastAdditionalHttpHeaders();
		// User-Agent1 is a header separate from User-Agent, and it must carry exactly the string
		// that buildUserUrl builds.
		assertEquals(AppHelper.buildUserUrl(), headers.get("User-Agent1"));
		assertTrue(headers.get("User-Agent1").contains("uid=10086"));
		// the WebView fetches nothing here: fetch the page as it would, with the same header
		HttpURLConnection page = (HttpURLConnection) new URL(web.getLastLoadedUrl()).openConnection();
		page.setRequestProperty("User-Agent1", headers.get("User-Agent1"));
		// try-with-resources closes the stream; the body must name Tester, the nickname from the
		// stored user info.
		try (InputStream in = page.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Feedback from Tester"));
		}
	}

	@Test
	public void aboutLoadsTheBundledPage() throws Exception {
		DetailFragmentActivity settings = openSettings();
		settings.findViewById(R.id.fragment_setting_action_check_for_version).performClick();
		DetailFragmentActivity about = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(settings)).setup().get();
		WebView web = (WebView) about.findViewById(R.id.base_web_view);
		assertEquals("file:///android_asset/about/about.html", shadowOf(web).getLastLoadedUrl());
		// Opening the same path through AssetManager shows that the loaded URL points at a file
		// bundled in the app's assets.
		try (InputStream in = about.getAssets().open("about/about.html")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>关于我们</title>"));
		}
	}

	@Test
	public void webPageLoadsGoesBackForwardAndRefreshesAndToastsAtTheEnds() {
		// the launch cover's ad (adType 2 in the server's config) opens the in-app web page
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Waits until the app has saved the ad type from its loading config before the cover is
		// touched.
		waitUntil("the loading config", () -> PreferencesUtil.getInstance().getInt("KEY_LODING_AD_TYPE") == 2);
		((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Two starts can happen, MainActivity from the cover's timer and the web page from the
		// click, in either order, so a MainActivity intent that comes first is skipped.
		Intent intent = nextStarted(loading);
		if (MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent = nextStarted(loading); // the cover's timer came first
		}
		assertEquals(WebNavigationFragment.class.getName(), intent.getStringExtra("KEY_FRAGMENT_NAME"));
		DetailFragmentActivity page = Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.base_web_view);
		ShadowWebView shadow = shadowOf(web);
		String first = "http://dev.api.example/web/summer-event.html";
		assertEquals(first, shadow.getLastLoadedUrl());
		// the WebView loads nothing here: put the page in its history, tell its client it loaded
		shadow.pushEntryToHistory(first);
		shadow.getWebViewClient().onPageStarted(web, first, null);
		shadow.getWebViewClient().onPageFinished(web, first);
		// onPageFinished must hide the loading view; onPageStarted comes first so the client sees
		// a full load.
		assertEquals(View.GONE, page.findViewById(R.id.base_loading).getVisibility());

		View back = page.findViewById(R.id.fragment_web_navi_go_back);
		View forward = page.findViewById(R.id.fragment_web_navi_go_forward);
		// The history holds only the first page, so back cannot move and must toast instead.
		back.performClick();
		assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
		// a link followed on the page
		shadow.pushEntryToHistory("http://dev.api.example/web/news.html");
		// The pushed entry becomes current, so the history is [first, news] with news showing and
		// forward has nowhere to go.
		forward.performClick();
		assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());
		back.performClick();
		assertEquals(first, web.getUrl());
		forward.performClick();
		assertEquals("http://dev.api.example/web/news.html", web.getUrl());
		page.findViewById(R.id.fragment_web_navi_action_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());
		// Two toasts in all, one from each end; the back and forward that did move and the refresh
		// show none.
		assertEquals(2, ShadowToast.shownToastCount());
	}

	/** Opens Settings from My centre's menu. */
	private DetailFragmentActivity openSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The indicator's first child holds the tab views, and child 3 is the My centre tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
		tabs.getChildAt(3).performClick();
		waitUntil("my centre", () -> true);
		// Settings sits in MainActivity's options menu, so the menu click goes through the
		// activity's shadow.
		shadowOf(main).clickMenuItem(R.id.action_settings);
		Intent intent = nextStarted(main);
		assertEquals(SettingFragment.class.getName(), intent.getStringExtra("KEY_FRAGMENT_NAME"));
		return Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
	}

	/** What the view draws, as Robolectric describes it. */
	private static String drawn(View view) {
		// A new Canvas has no bitmap; the shadow records draw calls, so two visualize strings
		// compare what was drawn, not pixels.
		Canvas canvas = new Canvas();
		view.draw(canvas);
		return ShadowCanvas.visualize(canvas);
	}

	/** A finger tap at x on the view. */
	private static void tap(View view, float x) {
		// DOWN and UP share downTime t and come 50 ms apart at y=5, with metaState 0.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}
}
