/*
 * Writes an ad log line, tagging it with the given tag plus an opt-ad suffix, and only while the
 * shared debug flag is on.
 */
package com.ss.union.game.sdk.ad.opt.log;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Loggers《可关闭》
 */
public class OptAdLogger {

    public static void logOptAd(String TAG, String msg) {
        if (LogUtils.isDebug) {
            AdLogger.log(TAG + "_opt_ad " + msg);
        }
    }

    public static boolean isDebugEnabled() {
        return LogUtils.isDebug;
    }
}
