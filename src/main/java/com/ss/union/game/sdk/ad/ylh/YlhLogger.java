package com.ss.union.game.sdk.ad.ylh;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Debug-only logger for the YLH adapter; does nothing unless LogUtils.isDebug is set.
 */
public class YlhLogger {

    /**
     * Joins tag, posId and msg with single spaces; a null posId prints as "null".
     */
    public static void log(String tag, String posId, String msg) {
        if (LogUtils.isDebug) {
            LogUtils.log("ClientBidingAD_YLH", tag + " " + posId + " " + msg);
        }
    }
}
