/*
 * isReady just returns the settable ready field.
 */
package cn.jpush.android.database;

import java.util.ArrayList;

/**
 * Stand-in for the push SDK's BaseMessage: the fields of a message that
 * DownloadThread reads and sets (the push service and its server cannot be had).
 */
public class BaseMessage {

	public int status;
	public String msgId;
	public String key = "";
	public boolean silent;
	public boolean hasDelay;
	public String url;
	public String localPath;
	public ArrayList<String> resources = new ArrayList<String>();
	public boolean ready;

	public final boolean isReady() {
		return ready;
	}
}
