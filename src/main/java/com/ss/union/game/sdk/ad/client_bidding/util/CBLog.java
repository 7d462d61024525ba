package com.ss.union.game.sdk.ad.client_bidding.util;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Debug-only logger for client bidding; both methods do nothing unless LogUtils.isDebug is set.
 */
public class CBLog {

    public static void log(String tag, String ritId, String msg) {
        if (LogUtils.isDebug) {
            // Parts are joined by single spaces; a null tag, ritId or msg prints as "null".
            LogUtils.log("ClientBidingAD", tag + " " + ritId + " " + msg);
        }
    }

    /**
     * Same as log but appends the throwable's full stack trace after a line break.
     */
    public static void logError(String tag, String msg, String extra, Throwable t) {
        if (LogUtils.isDebug) {
            // Log.getStackTraceString gives "" for a null throwable, so t may be null.
            LogUtils.log("ClientBidingAD", tag + " " + msg + " " + extra + " \n " + Log.getStackTraceString(t));
        }
    }
}
