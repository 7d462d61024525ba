package com.ss.union.game.sdk.account.impl;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.account.utils.IMonitor;

import org.json.JSONObject;

/**
 * Forwards account library events to AppLog v3.
 */
public class AppLogMonitor implements IMonitor {
    @Override
    public void onEvent(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }

    /**
     * Only the numeric user id is forwarded to AppLog. The session key is dropped.
     */
    @Override
    public void setAppLogInfo(long userId, String sessionKey) {
        AppLog.setUserID(userId);
    }
}
