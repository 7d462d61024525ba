package com.ss.union.game.sdk.core.crash;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Reports a caught exception to the log.
 */
public class CrashReporter {

    /**
     * The throwable is only logged under the tag and is never rethrown.
     */
    public static void reportException(String tag, Throwable e) {
        LogUtils.log(tag, Log.getStackTraceString(e));
    }
}
