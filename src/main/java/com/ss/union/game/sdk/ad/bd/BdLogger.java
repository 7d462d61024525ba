/*
 * Writes debug lines only while LogUtils debug mode is on, joining tag, id and content with spaces
 * under one shared log tag; the stack variant appends the throwable's trace after a newline.
 */
package com.ss.union.game.sdk.ad.bd;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class BdLogger {

    public static void logDebug(String tag, String ritId, String content) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD_BD", tag + " " + ritId + " " + content);
        }
    }

    public static void logDebugWithStack(String tag, String ritId, String content, Throwable throwable) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD_BD", tag + " " + ritId + " " + content + " \n " + Log.getStackTraceString(throwable));
        }
    }

}
