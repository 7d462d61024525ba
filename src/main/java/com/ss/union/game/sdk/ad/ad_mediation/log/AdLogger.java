/*
 * Sends ad-mediation messages to LogUtils under one fixed tag shared by all callers.
 */
package com.ss.union.game.sdk.ad.ad_mediation.log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * 聚合广告日志
 */
public class AdLogger {
    private static final String TAG = "Ad_Mediation 广告";

    public static void log(String msg) {
        LogUtils.log(TAG, msg);
    }
}
