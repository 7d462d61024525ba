package com.ss.union.game.sdk.ad.ks;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Debug-only logger for the KS adapter; does nothing unless LogUtils.isDebug is set.
 */
public class KsLogger {

    public static void log(String tag, String ritId, String msg) {
        if (LogUtils.isDebug) {
            // The tag, ritId and message are joined by single spaces, so an empty ritId leaves a
            // double space.
            LogUtils.log("ClientBidingAD_KS", tag + " " + ritId + " " + msg);
        }
    }
}
