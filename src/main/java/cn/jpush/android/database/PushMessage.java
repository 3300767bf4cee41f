/*
 * Base type for the push message kinds, holding every parsed field in public state. parseJson
 * fills the shared fields from the incoming JSON and then hands the content object to a subclass
 * through parseExtra. The static helpers download resource files into a per-message or inbox
 * directory, checking each target path with isInsideDir, and report download or preparation
 * failures through ServiceInterface.reportMessageStatus. getTitle, getContent and getSubject
 * choose their source by type1 and cast this to the matching subclass, so type1 must agree with
 * the concrete class.
 */
package cn.jpush.android.database;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.JPushConstants;
import cn.jpush.android.service.ServiceInterface;
import cn.jpush.android.util.ContextInit;
import cn.jpush.android.util.DeviceUtil;
import cn.jpush.android.util.FileUtils;
import cn.jpush.android.util.HttpUtils;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推送消息(类型其一)的基类
 */
public abstract class PushMessage implements Serializable {

	/**
	 * Downloads each entry of resourceUrls in order and stops at the first failure. On success it
	 * returns the same message with localPaths rebuilt. A null or empty list, an empty URL, a
	 * failed download or a failed write all report status 1014 and return null. A failed download
	 * also reports 1020 first, along with the device JSON for that URL.
	 */
	public static PushMessage prepareResources(Context context, PushMessage result) {

		boolean success = false;
		if (result.resourceUrls != null && result.resourceUrls.size() > 0) {
			result.localPaths = new ArrayList<String>();
			success = true;
			for (String resUrl : result.resourceUrls) {
				if (StringUtils.isEmpty(resUrl)) {
					Logger.logCleanup();
					success = false;
					break;
				}
				byte[] data = HttpUtils.downloadBytes(resUrl, 5, 5000L, 4);
				if (data != null)
					try {
						String filePathName = resUrl.substring(resUrl.lastIndexOf("") + 1);
						String dir = ContextInit.getMessageDir(context, result.msgId);
						String filePath = dir + filePathName;
						// The canonical-path check rejects names that resolve outside the message
						// directory, for example one containing "../", before anything is written.
						if (isInsideDir(dir, filePath) && FileUtils.writeBytesFile(filePath, data, context)) {
							result.localPaths.add(filePath);
							new StringBuilder(strings[2]).append(filePath).toString();
							Logger.beginTrace();
							continue;
						}
						Logger.logCleanup();
						success = false;
						break;
					} catch (IOException e1) {
						Logger.logError();
						success = false;
						break;
					}
				// Reached only when downloadBytes returned null, because the try block always ends
				// in continue or break.
				new StringBuilder(strings[3]).append(resUrl).toString();
				Logger.logSetup();
				ServiceInterface.reportMessageStatus(result.msgId, 1020, DeviceUtil.buildDeviceJson(context, resUrl), context);
				success = false;
				break;
			}
		} else {
			Logger.logCleanup();
		}
		if (success) {
			Logger.endTrace();
		} else {
			Logger.logSetup();
			ServiceInterface.reportMessageStatus(result.msgId, 1014, context);
			result = null;
		}
		return result;
	}

	/**
	 * 下载资源
	 * 
	 * @param resUrl
	 *            下载路径
	 * @param msgId
	 *            消息id
	 * @param resFileName
	 *            资源文件名
	 * @param context
	 *            上下文
	 * @return 下载成功返回文件路径，过程中任何一步失败都返回空字符串
	 */
	static String downloadResource(String resUrl, String msgId, String resFileName, Context context) {
		new StringBuilder(strings[4]).append(resUrl).toString();
		Logger.beginTrace();
		// Invalid input returns "" without reporting anything. Only a null download result is
		// reported with 1020, and write or path failures just return "".
		if (MessageUtils.isValidUrl(resUrl) && context != null && !TextUtils.isEmpty(msgId) && !TextUtils.isEmpty(resFileName)) {
			byte[] data = HttpUtils.downloadBytes(resUrl, 5, 5000L, 4);
			if (data != null) {
				try {
					String dir = ContextInit.getMessageDir(context, msgId);
					String filePath = dir + resFileName;
					if (!isInsideDir(dir, filePath) || !FileUtils.writeBytesFile(filePath, data, context)) {
						return "";
					}
					new StringBuilder(strings[2]).append(filePath).toString();
					Logger.beginTrace();
					return filePath;
				} catch (IOException e1) {
					Logger.logNoop();
					return "";
				}
			}
			ServiceInterface.reportMessageStatus(msgId, 1020, DeviceUtil.buildDeviceJson(context, resUrl), context);
		}
		return "";
	}

	/**
	 * Unlike prepareResources, this tries every entry even after one fails and returns true only
	 * if all succeed. An empty list returns true even when the URL or context is invalid, because
	 * isSuccess starts as resList.isEmpty(). A non-empty list that fails the preconditions returns
	 * false.
	 */
	static boolean downloadResourceList(ArrayList<String> resList, Context context, String resUrl, String msgId, boolean toInbox) {
		boolean isSuccess = resList.isEmpty();// 资源下载是否成功（全部成功才算成功）
		new StringBuilder(strings[1]).append(resUrl).toString();
		Logger.beginTrace();
		if (MessageUtils.isValidUrl(resUrl) && context != null && resList.size() > 0 && !TextUtils.isEmpty(msgId)) {
			isSuccess = true;
			for (String resName : resList) {
				String resFilePath;
				// Names without the table prefix are resolved against resUrl. Names with it are
				// downloaded as given and later cut to their file name with getFileName.
				if (resName != null && !resName.startsWith(strings[0])) {
					resFilePath = resUrl + resName;
				} else {
					resFilePath = resName;
				}
				byte[] data = HttpUtils.downloadBytes(resFilePath, 5, 5000L, 4);
				if (data != null) {
					try {
						if (resName.startsWith(strings[0])) {
							resName = FileUtils.getFileName(resName);
						}
						String dir;
						// toInbox chooses the inbox directory instead of the message directory;
						// the containment check applies to either.
						if (!toInbox) {
							dir = ContextInit.getMessageDir(context, msgId);
						} else {
							dir = ContextInit.getInboxDir(context, msgId);
						}
						String filePath = dir + resName;
						if (!isInsideDir(dir, filePath) || !FileUtils.writeBytesFile(filePath, data, context)) {
							isSuccess = false;
							continue;
						}
						new StringBuilder(strings[2]).append(filePath).toString();
						Logger.beginTrace();
					} catch (IOException e1) {
						Logger.logError();
						isSuccess = false;
					}
				} else {
					ServiceInterface.reportMessageStatus(msgId, 1020, DeviceUtil.buildDeviceJson(context, resFilePath), context);
					isSuccess = false;
				}
			}
		}
		return isSuccess;
	}

	/**
	 * Both paths are canonicalized, so ".." and symbolic links are resolved before comparing. The
	 * separator is appended so a sibling such as "/d/msg1x" is not accepted for the base
	 * "/d/msg1". Any IOException counts as outside.
	 */
	private static boolean isInsideDir(String dir, String filePath) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Thirty text constants, looked up by index throughout the class, including the JSON keys read
	 * in parseJson.
	 */
	private static final String[] strings = {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("") };

	// Each character is XOR-ed with a repeating five-value key
	private static String decode(String encoded) {
		// Same positional XOR scheme as in MessageKey, with a different five-value key sequence.
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int key;
			switch (i % 5) {
			case 0:
				key = 124;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 76;
				break;
			case 3:
				key = 108;
				break;
			default:
				key = 21;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public String actionUrl;
	public String category;
	public String channel;
	public int count;
	public int duration;
	public boolean enabled;
	public String extraData;
	public String extraInfo;
	public boolean forceShow;
	public String groupName;
	public boolean hasDelay;
	public String icon;
	public int interval;
	public String label;
	public int level;
	public String localPath;
	public String msgId;
	public boolean needsResource;
	public int position;

	public List<PushMessage> children;
	public int maxValue;
	public String rawJson;
	public int scale;
	/**
	 * Set through setReady, or by parseJson when needsResource and forceShow are both set; when
	 * true, getTitle falls back to localPath for types it doesn't otherwise handle.
	 */
	private boolean ready;
	public int sortOrder;
	public String sound;
	public boolean visible;
	public boolean hasBadge;
	public boolean cached;
	public String openUrl;
	public boolean pending;
	public boolean saveLocally;
	public boolean expired;
	public ArrayList<String> localPaths;
	/**
	 * Filled by parseJson from the resource object's array, and read by prepareResources.
	 */
	public List<String> resourceUrls;
	public String summary;
	public String tag;
	public String title;
	/**
	 * 1 and 3 mean the message is an InAppMessage (3 is also full screen), and 2 means a
	 * CustomMessage; the getters cast by these values.
	 */
	public int type1;
	public String url;
	public String subtitle;
	public String templateName;
	public int flags;
	public int minValue;
	public int startTime;
	public int mode;
	public String webUrl;
	public int messageType, status;
	public boolean fullScreen;
	/**
	 * The -1 values for startTime match the default parseJson uses when the display object lacks
	 * the key. extraInfo starts as "" so the URL rewrite in parseJson is skipped unless JSON
	 * supplies it.
	 */
	public PushMessage() {
		this.enabled = false;
		this.ready = false;
		this.visible = false;

		this.resourceUrls = null;
		this.startTime = -1;
		this.cached = false;

		this.pending = false;
		this.expired = false;
		this.hasBadge = false;
		this.sortOrder = -1;
		this.localPaths = null;
		this.extraInfo = "";
	}

	public abstract void display(Context context);

	public final void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public final void setReady(boolean ready) {
		this.ready = ready;
	}

	public final boolean isDisplayable() {
		return (type1 == 3 || type1 == 1);
	}

	/**
	 * Called last by parseJson with the extracted content object; its result becomes parseJson's
	 * result.
	 */
	protected abstract boolean parseExtra(Context context, JSONObject json);

	public final boolean isInApp() {
		return type1 == 2;
	}

	/**
	 * needsResource and forceShow are read here but never assigned, so they must already be set
	 * before this is called. Defaults when keys are absent: mode 3, position 1, and most display
	 * values -1, with minValue at Integer.MIN_VALUE and maxValue 0.
	 */
	public final boolean parseJson(Context context, JSONObject rawJson) {
		Logger.beginTrace();
		this.mode = rawJson.optInt(strings[29], 3);
		this.hasDelay = rawJson.optInt(strings[21], 0) > 0;
		this.hasBadge = rawJson.optInt(strings[7], 0) > 0;
		this.level = rawJson.optInt(strings[14], 0);
		this.position = rawJson.optInt(strings[27], 1);
		this.openUrl = rawJson.optString(strings[6], "");
		this.webUrl = rawJson.optString(strings[12], "");
		this.url = rawJson.optString(strings[8], "");
		this.sound = rawJson.optString(strings[23]);
		this.extraInfo = rawJson.optString(strings[28], "");
		this.groupName = rawJson.optString(strings[15], "");
		JSONObject jsonDisplay = rawJson.optJSONObject(strings[18]);
		if (jsonDisplay != null) {
			Logger.endTrace();
			this.startTime = jsonDisplay.optInt(strings[22], -1);
			this.duration = jsonDisplay.optInt(strings[13], -1);
			this.interval = jsonDisplay.optInt(strings[25], -1);
			this.tag = jsonDisplay.optString(strings[5]);
			this.scale = jsonDisplay.optInt(strings[16]);
			this.minValue = jsonDisplay.optInt(strings[10], -2147483648);
			this.maxValue = jsonDisplay.optInt(strings[26], 0);
		}
		if (!StringUtils.isEmpty(this.extraInfo)) {
			// replaceAll treats the table entry as a regular expression and puts a table prefix
			// plus the service identifier in every match.
			this.url = this.url.replaceAll(strings[20], new StringBuilder(strings[9]).append(ServiceInterface.getIdentifier(context)).toString());
		}

		// rawJson keeps only the resource object's text, not the whole message. A missing array or
		// a non-string entry throws, which is reported as 996 and returns false.
		JSONObject resJson = rawJson.optJSONObject(strings[24]);
		if (resJson != null) {
			Logger.endTrace();
			try {
				this.rawJson = resJson.toString();
				JSONArray fileArray = resJson.getJSONArray(strings[19]);
				int fileCount = fileArray.length();
				this.resourceUrls = new LinkedList<String>();
				for (int i = 0; i < fileCount; i++) {
					resourceUrls.add(fileArray.getString(i));
				}
				// saveLocally is true unless the key is present with a value of 0 or less.
				this.saveLocally = (resJson.optInt(strings[11], 1) > 0);
			} catch (Exception e) {
				Logger.logError();
				ServiceInterface.reportMessageStatus(this.msgId, 996, context);
				return false;
			}
		}
		// An empty webUrl is fatal (996) unless the message needs resources, in which case the
		// constant default URL is used.
		if (StringUtils.isEmpty(this.webUrl)) {
			if (!needsResource) {
				Logger.logRequest();
				ServiceInterface.reportMessageStatus(this.msgId, 996, context);
				return false;
			}
			Logger.logRequest();
			this.webUrl = JPushConstants.DEFAULT_URL;
		}
		JSONObject msgContentJson = MessageUtils.parseJsonObject(context, this.msgId, rawJson, strings[17]);
		// With no content object, only a message that both needs resources and forces showing
		// succeeds. It returns true without setting ready and without calling parseExtra.
		if (msgContentJson == null) {
			if ((needsResource) && (forceShow)) {
				return true;
			}
			return false;
		}
		if ((needsResource) && (forceShow)) {
			ready = true;
		}
		return parseExtra(context, msgContentJson);
	}

	public final boolean isFullScreen() {
		return (type1 == 3);
	}

	/**
	 * Other types return localPath only once ready, and "" otherwise.
	 */
	public final String getTitle() {
		String title = "";
		if (isDisplayable()) {
			title = ((InAppMessage) this).displayTitle;
		} else if (isInApp()) {
			title = ((CustomMessage) this).text;
		} else if (ready) {
			title = localPath;
		}
		return title;
	}

	public final String getContent() {
		String content = "";
		if (isDisplayable()) {
			content = ((InAppMessage) this).displayContent;
		} else if (isInApp()) {
			content = ((CustomMessage) this).content;
		}
		return content;
	}
	public final boolean isReady() {
		return ready;
	}
	/**
	 * For types 1, 2 and 3 the result is null when the source field is null or empty, and trimmed
	 * otherwise. Every other type gets "".
	 */
	public final String getSubject() {
		String subject = null;
		if (isDisplayable()) {
			String summary = ((InAppMessage) this).displaySummary;
			if (summary != null && !"".equals(summary)) {
				subject = summary.trim();
			}
		} else if (isInApp()) {
			String from = ((CustomMessage) this).subject;
			if (from != null && !"".equals(from)) {
				subject = from.trim();
			}
		} else {
			subject = "";
		}
		return subject;
	}

	/**
	 * The key copies msgId and channel now, so later changes to this message are not seen by an
	 * existing key.
	 */
	public final MessageKey getKey() {
		return new MessageKey(this, this);
	}
}
