/*
 * Constants holder; appKey and channel stay null unless set.
 */
package cn.jpush.android;

/**
 * Stand-in for the push SDK's JPushConstants: the settings the SDK files read;
 * the push service and its server cannot be had, so nothing fills them in.
 */
public final class JPushConstants {

	/** Page shown for a message that brings no page of its own. */
	public static final String DEFAULT_URL = "about:blank";

	public static String appKey;
	public static String channel;
	public static boolean debugMode = false;

	private JPushConstants() {
	}
}
