/*
 * Sends one analytics event per call under the real-name event type, each carrying a single key
 * and value. The key names the topic (group, result, install state or click) and the value names
 * the outcome.
 */
package com.ss.union.game.sdk.core.base.third.report;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics of the Douyin real-name flow, sent under the real-name event.
 */
public class DyRealNameReport {

    public static void reportExperimentGroup() {
        report("realname_douyin_ab", "experiment_group");
    }

    public static void reportControlGroup() {
        report("realname_douyin_ab", "control_group");
    }

    /**
     * The adult flag only picks which result value is sent.
     */
    public static void realNameSuccess(boolean isAdult) {
        report("realname_douyin_result", isAdult ? "douyin_success_adult" : "douyin_success_minor");
    }

    public static void realNameFailure() {
        report("realname_douyin_result", "douyin_fail");
    }

    public static void reportDyInstall() {
        report("realname_douyin_install", "install");
    }

    public static void reportDyUnInstall() {
        report("realname_douyin_install", "uninstall");
    }

    public static void douYinRealNameAuthWindowDenyClick() {
        report("realname_douyin_click", "deny");
    }

    public static void douYinRealNameAuthWindowAgreeClick() {
        report("realname_douyin_click", "agree");
    }

    private static void report(String key, String value) {
        // A fresh map is built for each call, so the event holds the shared headers plus this one
        // entry.
        Map<String, String> data = new HashMap<>();
        data.put(key, value);
        PageStater.onEvent(RealNameLogEvent.REAL_NAME_EVENT_TYPE_VALUE, data);
    }
}
