/*
 * The constructor sets only message; other fields keep Java defaults.
 */
package cn.jpush.android.database;

import java.util.ArrayList;

/**
 * Stand-in for the push SDK's MessageConfig: the display settings of an in-app
 * message, filled in by InAppMessage (the push service and its server cannot be had).
 */
public final class MessageConfig {

	public final InAppMessage message;
	public String title;
	public String url;
	public String content;
	public String extras;
	public boolean useDefault;
	public String iconUrl;
	public String imageUrl;
	public String fileName;
	public String filePath;
	public boolean openInWeb;
	public ArrayList<String> resources;
	public String htmlPath;
	public String htmlUrl;

	public MessageConfig(InAppMessage message) {
		this.message = message;
	}
}
