package com.ss.union.game.sdk.account.impl;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.account.utils.IMonitor;

import org.json.JSONObject;

/**
 * Forwards account library events to AppLog v3.
 */
public class AppLogMonitor implements IMonitor {
    @Override
    public void onEvent(String s, JSONObject jsonObject) {
        AppLog.onEventV3(s, jsonObject);
    }

    /**
     * Only the numeric user id is forwarded to AppLog. The string argument is dropped.
     */
    @Override
    public void setAppLogInfo(long l, String s) {
        AppLog.setUserID(l);
    }
}
