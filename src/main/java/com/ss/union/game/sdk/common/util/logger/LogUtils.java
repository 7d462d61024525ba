/*
 * Routes every SDK log call through one method that drops everything unless debug is on, appends
 * any stack trace and swallows errors so that logging cannot throw.
 */
package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

/**
 * SDK logger. Writes to logcat only when isDebug is set, with the tag COMMON_TAG + "-" + tag.
 */
public class LogUtils {
    public static boolean isDebug = false;
    public static String COMMON_TAG = "LGSDK";

    private static final String DEFAULT_TAG = "LG";

    public static void log(String msg) {
        log(Log.DEBUG, DEFAULT_TAG, msg, null);
    }

    public static void log(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void log(Throwable t) {
        log(Log.ERROR, DEFAULT_TAG, "", t);
    }

    public static void log(int priority, String tag, String msg, Throwable t) {
        if (!isDebug) {
            return;
        }
        try {
            String text = msg == null ? "null" : msg;
            if (t != null) {
                text = text + "\n" + Log.getStackTraceString(t);
            }
            // Example: tag "FlowList" is written under "LGSDK-FlowList"; the overloads without a
            // tag use "LGSDK-LG".
            Log.println(priority, COMMON_TAG + "-" + tag, text);
        } catch (Throwable ignore) {
        }
    }
}
