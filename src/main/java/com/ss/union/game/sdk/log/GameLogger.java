package com.ss.union.game.sdk.log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Logger of the account and anti-addiction flows.
 */
public class GameLogger {
    /**
     * Every line goes out under this one tag, so filter on it.
     */
    private static final String TAG = "GameLogger";

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }
}
