/*
 * Robolectric tests of sign-in, a refused sign-up and the signed-in My centre. The login page
 * never runs in a WebView, so pageResult fetches the page itself and pulls out its hidden
 * hidResult and hidMsg inputs, and passPageToScript hands them to the app's local_obj object the
 * way the page's script would. signInByLoginPage saves the same session without the UI, and api
 * sends requests as that user so the server holds state, such as gifts taken, before My centre
 * loads.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.callback.LoginEventCallBack;
import com.bradavia.android.assistant.fragment.FeedBackFragment;
import com.bradavia.android.assistant.fragment.LoginWebFragment;
import com.bradavia.android.assistant.fragment.MyGiftsFragment;
import com.bradavia.android.assistant.fragment.MyOrderFragment;
import com.bradavia.android.assistant.image.AppHelper;
import com.tandy.android.fw2.utils.PreferencesUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J12 login, J13 my centre. */
public class UserTest extends AppTestBase {

	/**
	 * The sign-in button must load exactly this URL, and signInByLoginPage fetches it too to get a
	 * valid session.
	 */
	static final String LOGIN_URL = "https://ins.example/LoginWeibo2.aspx?Mode=1&Access=2&Pid=1001";

	/**
	 * Runs before each test so every test starts signed out, whatever ran earlier.
	 */
	@Before
	public void signOut() {
		UserSession.getInstance().clear();
	}

	@Test
	public void loginSavesTheSessionAndSwitchesMyCentre() throws Exception {
		MainActivity main = openMyCentre();
		main.findViewById(R.id.btn_login).performClick();
		Intent intent = nextStarted(main);
		assertEquals(LoginWebFragment.class.getName(), intent.getStringExtra("KEY_FRAGMENT_NAME"));
		DetailFragmentActivity login = Robolectric.buildActivity(DetailFragmentActivity.class, intent).setup().get();
		WebView web = (WebView) login.findViewById(R.id.base_web_view);
		assertEquals(LOGIN_URL, shadowOf(web).getLastLoadedUrl());

		passPageToScript(web, pageResult(LOGIN_URL));
		// A successful result finishes the login activity, saves the user and switches My centre
		// to its signed-in layout, the only one where tv_my_name is found.
		assertTrue(login.isFinishing());
		assertTrue(PreferencesUtil.getInstance().getString("KEY_CURRENT_USER_INFO").contains("\"nickName\":\"Tester\""));
		waitUntil("the logged-in page", () -> main.findViewById(R.id.tv_my_name) != null);
		assertEquals("Tester", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
	}

	@Test
	public void failedLoginToastsAndCloses() throws Exception {
		MainActivity main = openMyCentre();
		main.findViewById(R.id.btn_registe).performClick();
		DetailFragmentActivity login = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
		WebView web = (WebView) login.findViewById(R.id.base_web_view);
		assertEquals("https://ins.example/LoginWeibo2.aspx?Access=2&Mode=2&Pid=1001", shadowOf(web).getLastLoadedUrl());

		// the page the server shows for a refused sign-in (asked for without Pid)
		passPageToScript(web, pageResult(shadowOf(web).getLastLoadedUrl().replace("&Pid=1001", "")));
		// Idles the main looper so the toast and finish that the app posts have run before the
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(login.getString(R.string.login_error_and_exit), ShadowToast.getTextOfLatestToast());
		assertTrue(login.isFinishing());
		assertFalse(UserSession.getInstance().restore());
		assertTrue(main.findViewById(R.id.btn_login).isShown());
	}

	@Test
	public void myCentreShowsTheUserAndRefreshesAndLogsOut() throws Exception {
		signInByLoginPage();
		// Sent as the signed-in user before My centre opens; the asserts below then expect one
		// gift and 10 saved.
		api(102, "{\"id\":\"2001\",\"oper\":1}");
		MainActivity main = openMyCentre();
		TextView gifts = (TextView) main.findViewById(R.id.tv_my_info_gift_num);
		TextView money = (TextView) main.findViewById(R.id.tv_my_info_money_num);
		waitUntil("the user info", () -> gifts.getText().length() > 0);
		assertEquals("已领礼包：1个", gifts.getText().toString());
		assertEquals("已省：10元", money.getText().toString());
		assertEquals("Tester", ((TextView) main.findViewById(R.id.tv_my_name)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_my_avatar);
		waitUntil("the avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);

		// Parallel arrays: each row id must start the page at the same index, and tv_my_first_gift
		// opens FeedBackFragment.
		int[] rows = { R.id.tv_my_gift, R.id.tv_my_order, R.id.tv_my_first_gift };
		String[] pages = { MyGiftsFragment.class.getName(), MyOrderFragment.class.getName(),
				FeedBackFragment.class.getName() };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			assertEquals(pages[i], nextStarted(main).getStringExtra("KEY_FRAGMENT_NAME"));
		}

		// getting a gift in its detail page refreshes my centre
		AppHelper.openGiftDetail(main, "2007");
		DetailFragmentActivity detail = Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
		// Waits for the gift's name to appear anywhere in the detail page's view tree, meaning its
		// data has loaded.
		waitUntil("the gift detail", () -> texts(detail.getWindow().getDecorView()).contains("Hero Starter"));
		detail.findViewById(R.id.btn_gift_detail_start_game).performClick();
		// The detail page's action must reach the still-running MainActivity: one more gift, and
		// the amount saved goes from 10 to 18, which is 8 more.
		waitUntil("the refresh", () -> gifts.getText().toString().equals("已领礼包：2个"));
		assertEquals("已省：18元", money.getText().toString());

		// Here btn_my_login signs out: the stored user info becomes empty and the sign-in button
		// shows again.
		main.findViewById(R.id.btn_my_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", PreferencesUtil.getInstance().getString("KEY_CURRENT_USER_INFO"));
		assertTrue(main.findViewById(R.id.btn_login).isShown());
	}

	/** MainActivity as the user starts it, on the My centre tab. */
	static MainActivity openMyCentre() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(3).performClick();
		// Idling lets the tab switch finish, so callers can find My centre's views at once.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Tells the app's web client the page has loaded, then does what the script it asks for
	 * does with the page's hidden inputs: hands them to the app's "local_obj".
	 */
	private static void passPageToScript(WebView web, String hiddenInputs) {
		// The app answers onPageFinished by loading a javascript: URL that calls
		// window.local_obj.showData; the shadow runs no script, so the test checks that URL and
		// then calls showData itself.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.local_obj.showData("));
		((LoginEventCallBack) shadowOf(web).getJavascriptInterface("local_obj")).showData(hiddenInputs);
	}

	/**
	 * The login page's hidden inputs as its script passes them: hidResult;hidMsg. The replacement
	 * server gives the page over plain HTTP.
	 */
	static String pageResult(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url.replaceFirst("^https:", "http:")).openConnection();
		String html = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		// Example: hidResult x and hidMsg y give "x;y", the form that showData receives.
		return hidden(html, "hidResult") + ";" + hidden(html, "hidMsg");
	}

	private static String hidden(String html, String id) {
		// The pattern needs id followed at once by value, both in double quotes; any other order
		// fails the assertTrue, which names the missing id.
		Matcher m = Pattern.compile("id=\"" + id + "\" value=\"([^\"]*)\"").matcher(html);
		assertTrue(id, m.find());
		return m.group(1);
	}

	/** Signs the user in as the login page does: saves the session its hidMsg holds. */
	static void signInByLoginPage() throws Exception {
		// Index 1 is hidMsg, and saveUserInfo must accept it.
		assertTrue(UserSession.getInstance().saveUserInfo(pageResult(LOGIN_URL).split(";")[1]));
	}

	/** A request to the API server as the signed-in user. */
	static void api(int gact, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://dev.api.example/LBZSHandler.ashx?gact=" + gact).openConnection();
		// setDoOutput makes this a POST whose body is the form field p, e.g.
		// {"id":"2001","oper":1} becomes p=%7B%22id%22%3A%222001%22%2C%22oper%22%3A1%7D.
		c.setDoOutput(true);
		// The header describes the current user, so call this only after signing in.
		c.setRequestProperty("User-Agent1", AppHelper.buildUserUrl());
		c.getOutputStream().write(("p=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
