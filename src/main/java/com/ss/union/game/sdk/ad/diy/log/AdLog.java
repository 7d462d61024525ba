package com.ss.union.game.sdk.ad.diy.log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Debug-only logger of the DIY ads; does nothing unless LogUtils.isDebug is set.
 */
public class AdLog {

    public static void log(String msg) {
        if (LogUtils.isDebug) {
            // Every DIY ad log line shares the "DIY_AD" tag.
            LogUtils.log("DIY_AD", msg);
        }
    }
}
