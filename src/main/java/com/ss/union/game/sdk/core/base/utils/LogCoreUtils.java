package com.ss.union.game.sdk.core.base.utils;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Every tag here is an English name, a space and a Chinese label, so all lines from one area share
 * one tag.
 */
public class LogCoreUtils {
    public static void log(String msg) {
        LogUtils.log("Core", msg);
    }

    public static void logInit(String msg) {
        LogUtils.log("Core_init" + "\u0020" + "初始化", msg);
    }

    public static void logAutomaticDetection(String msg) {
        LogUtils.log("Core_Automatic_Detection" + "\u0020" + "自检工具", msg);
    }

    /**
     * 服务控制
     */
    public static void logServiceConfig(String msg) {
        LogUtils.log("TAG_CORE_SERVICE_CONFIG" + "\u0020" + "服务控制开关", msg);
    }

    public static void logBehaviorCheckRelease(String msg) {
        // This one calls android.util.Log directly, not LogUtils, so it does not go through
        // LogUtils.
        Log.d("Core_Behavior_Check_Release" + "\u0020" + "日志回捞", msg);
    }

    public static void logDyAuthorization(String msg) {
        LogUtils.log("TAG_CORE_DY_AUTHORIZATION" + "\u0020" + "抖音授权", msg);
    }
}
