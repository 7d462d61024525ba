/*
 * Sends guest account-deletion analytics through PageStater, always under the single event name
 * EVENT_LOGOFF. The request event carries the package name under logoff_request. Success and
 * failure go through one shared helper that fills logoff_result. Every event is tagged with
 * logoff_type guest_logoff.
 */
package com.ss.union.game.sdk.core.deviceInfo.logoff;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class LogoffReporter {
    private static final String EVENT_LOGOFF = "ohayoo_sdk_logoff";

    /**
     * 上报注销申请事件
     */
    public static void reportLogoffRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("logoff_request", ConfigManager.PackageConfig.getPackageName());
        params.put("logoff_type", "guest_logoff");
        PageStater.onEvent(EVENT_LOGOFF, params);
    }


    /**
     * 上报注销成功事件
     */
    public static void reportLogoffSuccess() {
        reportLogoffResult("logoff_success");
    }

    /**
     * 上报注销失败事件
     */
    public static void reportLogoffFail() {
        reportLogoffResult("logoff_fail");
    }


    /**
     * Builds a fresh parameter map on each call, so the request event's logoff_request key never
     * appears on a result event.
     */
    private static void reportLogoffResult(String result) {
        Map<String, String> params = new HashMap<>();
        params.put("logoff_result", result);
        params.put("logoff_type", "guest_logoff");
        PageStater.onEvent(EVENT_LOGOFF, params);
    }
}
