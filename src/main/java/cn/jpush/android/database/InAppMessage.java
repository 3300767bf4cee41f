/*
 * Holds one in-app push message and decides how it reaches the user. parseExtra fills the flat
 * fields from the push JSON and, when status is 1, fills config from a nested content object that
 * MessageUtils.parseContent extracts. display then checks whether the target package is installed
 * and the silent flag, and either reports a status or starts a show or fetch thread chosen by
 * sendMode. The static deliver picks between showing the message through ServiceInterface and
 * posting a system notification, based on networkRequired, retryTimes and connectivity.
 */
package cn.jpush.android.database;

import android.content.Context;

import cn.jpush.android.api.NotificationHelper;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.JsonParser;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;

import org.json.JSONObject;

public class InAppMessage extends PushMessage {
	/**
	 * Every JSON key read in parseExtra and a log prefix in display come from this table by index,
	 * so reordering its entries changes which key each field reads.
	 */
	private static final String[] strings2;
	public MessageConfig config;
	public String content;
	public String displayContent;
	/**
	 * Each boolean flag parsed from an int is true for any positive value, so 2 counts the same as
	 * 1.
	 */
	public boolean autoDismiss;
	/**
	 * Defaults to true and stays true when the key is absent, because parseExtra falls back to 1;
	 * any value other than exactly 1 turns it off.
	 */
	public boolean enabled2 = true;
	public boolean hasPendingShow;
	public boolean isRead;
	public boolean networkRequired;
	public String packageName;
	public int retryTimes;
	public boolean silent;
	public String displaySummary;
	/**
	 * 1 starts a ShowThread and 0 a FetchThread in display; other values only log. parseExtra
	 * defaults it to 1.
	 */
	public int sendMode;
	public String displayTitle;

	static {
		// Decodes the string table by XOR with a five-byte key.
		String[] strings = new String[28];
		int i = 0;
		String encoded = "";
		int j = -1;
		outer:
		do {
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int index = 0;
			do {
				char ch = chars[index];
				// The key depends only on the character's position modulo 5, so the sixth
				// character uses the same key as the first.
				int mod = index % 5;
				int key;
				if (mod != 0) {
					if (mod != 1) {
						if (mod != 2) {
							if (mod != 3) {
								key = 108;
							} else {
								key = 95;
							}
						} else {
							key = 70;
						}
					} else {
						key = 38;
					}
				} else {
					key = 21;
				}
				chars[index] = (char) (key ^ ch);
				index++;
			} while (index < length);
			String s = new String(chars).intern();
			// j names the slot the next decoded string goes into: the default branch (j = -1)
			// fills slot 0, each case k fills slot k + 1, and case 26 fills the last slot and
			// publishes the table.
			switch (j) {
				case 0:
					strings[i] = s;
					i = 2;
					encoded = "";
					j = 1;
					break;
				case 1:
					strings[i] = s;
					i = 3;
					encoded = "";
					j = 2;
					break;
				case 2:
					strings[i] = s;
					i = 4;
					encoded = "";
					j = 3;
					break;
				case 3:
					strings[i] = s;
					i = 5;
					encoded = "";
					j = 4;
					break;
				case 4:
					strings[i] = s;
					i = 6;
					encoded = "";
					j = 5;
					break;
				case 5:
					strings[i] = s;
					i = 7;
					encoded = "";
					j = 6;
					break;
				case 6:
					strings[i] = s;
					i = 8;
					encoded = "";
					j = 7;
					break;
				case 7:
					strings[i] = s;
					i = 9;
					encoded = "";
					j = 8;
					break;
				case 8:
					strings[i] = s;
					i = 10;
					encoded = "";
					j = 9;
					break;
				case 9:
					strings[i] = s;
					i = 11;
					encoded = "";
					j = 10;
					break;
				case 10:
					strings[i] = s;
					i = 12;
					encoded = "";
					j = 11;
					break;
				case 11:
					strings[i] = s;
					i = 13;
					encoded = "";
					j = 12;
					break;
				case 12:
					strings[i] = s;
					i = 14;
					encoded = "";
					j = 13;
					break;
				case 13:
					strings[i] = s;
					i = 15;
					encoded = "";
					j = 14;
					break;
				case 14:
					strings[i] = s;
					i = 16;
					encoded = "";
					j = 15;
					break;
				case 15:
					strings[i] = s;
					i = 17;
					encoded = "";
					j = 16;
					break;
				case 16:
					strings[i] = s;
					i = 18;
					encoded = "";
					j = 17;
					break;
				case 17:
					strings[i] = s;
					i = 19;
					encoded = "";
					j = 18;
					break;
				case 18:
					strings[i] = s;
					i = 20;
					encoded = "";
					j = 19;
					break;
				case 19:
					strings[i] = s;
					i = 21;
					encoded = "";
					j = 20;
					break;
				case 20:
					strings[i] = s;
					i = 22;
					encoded = "";
					j = 21;
					break;
				case 21:
					strings[i] = s;
					i = 23;
					encoded = "";
					j = 22;
					break;
				case 22:
					strings[i] = s;
					i = 24;
					encoded = "";
					j = 23;
					break;
				case 23:
					strings[i] = s;
					i = 25;
					encoded = "";
					j = 24;
					break;
				case 24:
					strings[i] = s;
					i = 26;
					encoded = "";
					j = 25;
					break;
				case 25:
					strings[i] = s;
					i = 27;
					encoded = "";
					j = 26;
					break;
				case 26:
					strings[i] = s;
					strings2 = strings;
					break outer;
				default:
					strings[i] = s;
					i = 1;
					encoded = "";
					j = 0;
					break;
			}
		} while (true);
	}

	public InAppMessage() {
		// Status 1 is what makes parseExtra read the nested content object into config; with any
		// other status that block is skipped.
		status = 1;
		config = new MessageConfig(this);
	}

	// Shows the message through the service when allowed and reachable, otherwise as a notification.
	static void deliver(InAppMessage owner, InAppMessage message, Context context) {
		// Only when this check passes and the device is online does the message go through the
		// service; the early return keeps it from also becoming a notification.
		if (MessageUtils.shouldShowInApp(message.networkRequired, message.retryTimes, context)) {
			if (DeviceUtil.isNetworkConnected(context)) {
				ServiceInterface.showMessage(context, message);
				return;
			}
			// Online-only delivery was wanted but there is no connection, so the requirement is
			// dropped before falling back to a notification.
			message.networkRequired = false;
		}
		NotificationHelper.showNotification(context, message);
	}

	@Override
	public void display(Context ctx) {
		Logger.beginTrace();
		boolean installed = DeviceUtil.isPackageInstalled(ctx, packageName);
		// Default status for an uninstalled package; 998 replaces it for a silent message whose
		// package is installed, and the thread receives the code.
		int statusCode = 995;
		// A non-silent message for an installed package is only reported with status 997; no show
		// or fetch thread starts in that case.
		if (!silent && installed) {
			Logger.logRequest();
			ServiceInterface.reportStatus(msgId, 997, ctx);
		} else {
			if (silent && installed) {
				Logger.logRequest();
				statusCode = 998;
			}

			if (sendMode == 1) {
				new ShowThread(this, this, ctx, statusCode).start();
			} else if (sendMode == 0) {
				new FetchThread(this, ctx, statusCode, this).start();
			} else {
				new StringBuilder(strings2[0]).append(sendMode).toString();
				Logger.logSetup();
			}
		}
	}

	@Override
	public boolean parseExtra(Context context, JSONObject json) {
		Logger.beginTrace();
		// Fields missing from the JSON get defaults: empty strings, false flags, zero retries,
		// sendMode 1 and enabled2 true.
		packageName = json.optString(strings2[12], "");
		silent = json.optInt(strings2[2], 0) > 0;
		networkRequired = json.optInt(strings2[3], 0) > 0;
		retryTimes = json.optInt(strings2[23], 0);
		autoDismiss = json.optInt(strings2[21], 0) > 0;
		sendMode = json.optInt(strings2[15], 1);
		// Title, URL, file and HTML fields are trimmed so that whitespace-only values test as
		// empty later.
		displayTitle = json.optString(strings2[17], "").trim();
		displaySummary = json.optString(strings2[20], "");
		content = json.optString(strings2[4], "");
		hasPendingShow = json.optInt(strings2[27], 0) > 0;
		enabled2 = json.optInt(strings2[11], 1) == 1;

		if (status == 1) {
			// A null result is the only way this method returns false; without status 1 it always
			// returns true.
			JSONObject object = MessageUtils.parseContent(context, msgId, json, strings2[24]);
			if (object == null) {
				return false;
			}

			MessageConfig msg = this.config;
			Logger.beginTrace();
			msg.title = object.optString(strings2[19], "");
			msg.url = object.optString(strings2[7], "").trim();
			msg.content = object.optString(strings2[16], "");
			msg.extras = object.optString(strings2[9], "");
			// Inverted mapping: a value of 0 or a missing key turns useDefault on, and any other
			// value turns it off; openInWeb below works the same way.
			msg.useDefault = object.optInt(strings2[25], 0) == 0;
			msg.iconUrl = object.optString(strings2[22], "");
			msg.imageUrl = object.optString(strings2[1], "");
			msg.fileName = object.optString(strings2[13], "").trim();
			msg.filePath = object.optString(strings2[6], "").trim();
			msg.message.fullScreen = object.optInt(strings2[26], 0) == 1;
			msg.openInWeb = object.optInt(strings2[8], 0) == 0;
			if (msg.openInWeb) {
				// The resource list is parsed only when openInWeb is on; otherwise msg.resources
				// keeps whatever value it had.
				msg.resources = JsonParser.parseArray(object.optJSONArray(strings2[10]));
			}

			// Each HTML field is written only while it is empty, so a value set before this call
			// survives.
			if (StringUtils.isEmpty(msg.htmlPath)) {
				msg.htmlPath = object.optString(strings2[5], "").trim();
			}
			if (StringUtils.isEmpty(msg.htmlUrl)) {
				msg.htmlUrl = object.optString(strings2[18], "").trim();
			}
			// Falls back to a second key only when the first one gave an empty or whitespace-only
			// URL.
			if (StringUtils.isEmpty(msg.htmlUrl)) {
				msg.htmlUrl = object.optString(strings2[14], "").trim();
			}
		}
		return true;
	}
}
