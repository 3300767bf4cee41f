/*
 * Sends tagged messages to android.util.Log under the single tag in STRINGS[0], joining the
 * caller's tag and message with STRINGS[1]. Each level method writes only when
 * PushService.logEnabled is set and its level is at or above PushService.logLevel. The trace and
 * log* methods have empty bodies, so the calls to them from FileUtils and HttpUtils do nothing.
 */
package cn.jpush.android.util;

import android.util.Log;

import cn.jpush.android.service.PushService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class Logger {

    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat();

    private static ArrayList<String> logBuffer = new ArrayList();
    private static boolean logEnabled = false;

    private static boolean logToFile = false;

    // Stored strings are masked by XOR with a repeating five-character sequence.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (mask(i) ^ chars[i]);
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 26;
            case 1:
                return 30;
            case 2:
                return 81;
            case 3:
                return 70;
            default:
                return 111;
        }
    }

    /**
     * Takes no arguments and does nothing, like the eight methods after it, so callers' messages
     * never reach them.
     */
    public static void beginTrace() {
    }

    public static void endTrace() {
    }

    public static void logSetup() {
    }

    public static void logCleanup() {
    }

    public static void logEmpty() {
    }

    public static void logRequest() {
    }

    public static void logError() {
    }

    public static void logWarning() {
    }

    public static void logNoop() {
    }

    /**
     * Levels 2 through 6 used here and below match Log.VERBOSE through Log.ERROR, and the message
     * text is built only once both checks pass.
     */
    public static void verbose(String tag, String msg) {
        if ((PushService.logEnabled) && (isLoggable(2)))
            Log.v(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString());
    }

    public static void debug(String tag, String msg) {
        if ((PushService.logEnabled) && (isLoggable(3)))
            Log.d(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString());
    }

    public static void info(String tag, String msg) {
        if ((PushService.logEnabled) && (isLoggable(4)))
            Log.i(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString());
    }

    public static void warn(String tag, String msg) {
        if ((PushService.logEnabled) && (isLoggable(5)))
            Log.w(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString());
    }

    /**
     * Same check as warn, with the throwable's stack trace added by Log.w.
     */
    public static void warnWithException(String tag, String msg, Throwable ex) {
        if ((PushService.logEnabled) && (isLoggable(5)))
            Log.w(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString(), ex);
    }

    public static void error(String tag, String msg) {
        if ((PushService.logEnabled) && (isLoggable(6)))
            Log.e(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString());
    }

    public static void errorWithException(String tag, String msg, Throwable ex) {
        if ((PushService.logEnabled) && (isLoggable(6)))
            Log.e(STRINGS[0], new StringBuilder().append(tag).append(STRINGS[1]).append(msg).toString(), ex);
    }

    /**
     * A higher logLevel drops more: with logLevel 4, info, warn and error pass while verbose and
     * debug are dropped.
     */
    private static boolean isLoggable(int lvl) {
        return lvl >= PushService.logLevel;
    }
}
