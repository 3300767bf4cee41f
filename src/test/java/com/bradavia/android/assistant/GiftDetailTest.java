/*
 * Robolectric tests of the gift detail screen against the stub ApiServer. Each screen is opened
 * through AppHelper from a MainActivity, and the started intent is used to build
 * DetailFragmentActivity. The tests walk the get-gift flow: the login redirect when signed out,
 * the code dialog and its buttons, and the failure dialog when no codes are left. A second get
 * returns the code already held instead of a new one. The checks compare the UI, clipboard and
 * toasts with the server's record of codes handed out and remaining.
 */
package com.bradavia.android.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradavia.android.assistant.act.DetailFragmentActivity;
import com.bradavia.android.assistant.act.MainActivity;
import com.bradavia.android.assistant.api.UserSession;
import com.bradavia.android.assistant.fragment.GameDetailFragment;
import com.bradavia.android.assistant.fragment.MyCentreToLoginFragment;
import com.bradavia.android.assistant.image.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

/** J8 gift detail. */
public class GiftDetailTest extends AppTestBase {

	/**
	 * The user id the server keys handed-out gifts by for the signed-in user.
	 */
	private static final String UID = "10086";

	@Before
	public void signedOut() {
		// The session is a singleton, so clearing it keeps one test's sign-in from leaking into
		// the next.
		UserSession.getInstance().clear();
	}

	@Test
	public void getGiftGivesTheCodeDialogThenTheButtonCopiesAndOpensTheGame() {
		signIn();
		// Installing the game's package lets the dialog and button open it instead of offering a
		// download.
		install("com.example.starvoyage");
		DetailFragmentActivity detail = openGift("2001", 1);
		View root = detail.findViewById(R.id.container);
		// The pack's name only appears after the gift loads, and the checks below read the loaded
		// page.
		waitUntil("the gift", () -> texts(root).contains("Apprentice Pack"));
		String shown = texts(root);
		assertTrue(shown.contains(detail.getString(R.string.text_gift_detail_num) + "5"));
		assertTrue(shown.contains("2024-07-31"));
		assertTrue(shown.contains("500 credits, 2 repair kits, 1 crew ticket."));
		assertTrue(shown.contains("Redeem in Settings > Gift code."));
		assertEquals("10", text(root, R.id.tv_gift_item_price));
		TextView button = (TextView) root.findViewById(R.id.btn_gift_detail_start_game);
		assertEquals(detail.getString(R.string.text_action_gift_detail_get_gift), button.getText().toString());
		// get it: the code comes in a dialog and the server hands it out
		button.performClick();
		Dialog dialog = waitForDialog("SV-APP-1001");
		assertEquals("SV-APP-1001", ApiServer.userGifts(UID).get("2001"));
		// One code is handed out, so the count drops from the 5 shown on the page to 4.
		assertEquals(4, ApiServer.giftRemaining("2001"));
		// This button copies the code and shows the open-game toast.
		dialog.findViewById(R.id.btn_dialog_copy_gift_code_more).performClick();
		assertEquals("SV-APP-1001", clipboard(detail));
		assertEquals(detail.getString(R.string.message_game_gift_open_game_service), ShadowToast.getTextOfLatestToast());
		// This button starts the installed game, and the open is reported as kind 2.
		dialog.findViewById(R.id.btn_dialog_copy_gift_code_copy).performClick();
		assertEquals("com.example.starvoyage", nextStarted(detail).getComponent().getPackageName());
		waitUntil("the open report", () -> ApiServer.reportCount("1001", 2) == 1);
		dialog.findViewById(R.id.iv_dialog_copy_gift_code_close).performClick();
		assertFalse(dialog.isShowing());
		// with the code held, the button copies it and opens the game
		assertEquals(detail.getString(R.string.text_action_copy_code), button.getText().toString());
		assertTrue(texts(root).contains("SV-APP-1001"));
		// The clip is cleared first so the next check proves the button copies the code again.
		detail.getSystemService(ClipboardManager.class).clearPrimaryClip();
		button.performClick();
		assertEquals("SV-APP-1001", clipboard(detail));
		assertEquals("com.example.starvoyage", nextStarted(detail).getComponent().getPackageName());
		// the menu opens the game
		shadowOf(detail).clickMenuItem(R.id.item_action_my_centre);
		Intent game = nextStarted(detail);
		assertEquals(GameDetailFragment.class.getName(), game.getStringExtra("KEY_FRAGMENT_NAME"));
		assertEquals("1001", game.getBundleExtra("KEY_FRAGMENT_ARGUMENTS").getString("KEY_GAME_ID"));
		// reopened, the page shows the held code
		View again = openGift("2001", 1).findViewById(R.id.container);
		waitUntil("the held gift", () -> texts(again).contains("Apprentice Pack"));
		assertTrue(texts(again).contains(detail.getString(R.string.text_gift_code_symbol) + "SV-APP-1001"));
	}

	@Test
	public void getGiftNeedsLoginAndNoneLeftGivesTheFailureDialog() {
		// Gift 2006 is opened with type 2, and on the server it has no codes left.
		DetailFragmentActivity detail = openGift("2006", 2);
		View root = detail.findViewById(R.id.container);
		waitUntil("the gift", () -> texts(root).contains("Golden Key"));
		View button = root.findViewById(R.id.btn_gift_detail_start_game);
		button.performClick();
		// Signed out, the button shows a login toast and starts the login fragment.
		assertEquals(detail.getString(R.string.message_module_login_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(MyCentreToLoginFragment.class.getName(), nextStarted(detail).getStringExtra("KEY_FRAGMENT_NAME"));
		signIn();
		button.performClick();
		// The failure dialog carries the server's message text.
		Dialog dialog = waitForDialog("Sorry, all codes of this gift have been handed out.");
		dialog.findViewById(R.id.iv_dialog_copy_gift_code_result_close).performClick();
		assertFalse(dialog.isShowing());
		// A failed get records no gift for the user.
		assertTrue(ApiServer.userGifts(UID).isEmpty());
	}

	@Test
	public void aSecondGetShowsTheHeldCode() {
		signIn();
		// Both screens load the gift before either takes a code, so the second still shows the get
		// button.
		DetailFragmentActivity first = openGift("2001", 1);
		DetailFragmentActivity second = openGift("2001", 1);
		View button = second.findViewById(R.id.btn_gift_detail_start_game);
		waitUntil("both gifts", () -> texts(first.findViewById(R.id.container)).contains("Apprentice Pack")
				&& texts(second.findViewById(R.id.container)).contains("Apprentice Pack"));
		first.findViewById(R.id.btn_gift_detail_start_game).performClick();
		waitForDialog("SV-APP-1001").findViewById(R.id.iv_dialog_copy_gift_code_close).performClick();
		// The second screen's get returns the code the first one took, and no new code is handed
		// out.
		button.performClick();
		waitForDialog("SV-APP-1001");
		assertTrue(texts(second.findViewById(R.id.container)).contains("SV-APP-1001"));
		// The count stays at 4 and the user holds one gift, so the repeated get took nothing from
		// the pool.
		assertEquals(4, ApiServer.giftRemaining("2001"));
		assertEquals(1, ApiServer.userGifts(UID).size());
	}

	/** The gift detail screen, opened with the intent a gift list's tap starts from the main screen. */
	private static DetailFragmentActivity openGift(String giftId, int type) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The type argument travels with the gift id; the tests use 1 for a gift with codes and 2
		// for the exhausted one.
		AppHelper.openGiftDetailWithOption(main, giftId, type);
		return Robolectric.buildActivity(DetailFragmentActivity.class, nextStarted(main)).setup().get();
	}

	/** Waits for a showing dialog with the text and returns it. */
	private static Dialog waitForDialog(String text) {
		// The latest dialog must be showing and contain the text, so an older closed dialog never
		// matches.
		waitUntil("a dialog with " + text, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	private static String clipboard(Context context) {
		ClipboardManager cm = context.getSystemService(ClipboardManager.class);
		// Returns null when nothing is on the clipboard, or else the text of the first clip item.
		return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
	}
}
