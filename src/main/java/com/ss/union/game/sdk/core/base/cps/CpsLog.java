/*
 * Logger for the CPS channel code. Every call goes to LogUtils under the "CPS" tag, at debug or
 * error level.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.util.Log;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * CPS channel logger, under one fixed tag.
 */
public class CpsLog {
    private static final String TAG = "CPS";

    public static void d(String msg) {
        LogUtils.log(Log.DEBUG, TAG, msg, null);
    }

    /**
     * The message and extra are joined with one space, for example "x" and "y" become "x y".
     */
    public static void d(String msg, String extra) {
        LogUtils.log(Log.DEBUG, TAG, msg + " " + extra, null);
    }

    public static void d(String msg, String extra, Throwable t) {
        LogUtils.log(Log.DEBUG, TAG, msg + " " + extra, t);
    }

    public static void e(String msg) {
        LogUtils.log(Log.ERROR, TAG, msg, null);
    }
}
