/*
 * Thin wrappers over PageStater.V1.onEvent that turn a boolean outcome into the strings success or
 * fail, so each event sent from here carries the same two outcome values.
 */
package com.ss.union.game.sdk.account.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Login-page analytics.
 */
public class EventReporter {

    /**
     * The auto-login event also carries the login method and the numeric result code.
     */
    public static void reportAutoLogin(String loginMethod, boolean success, int code) {
        PageStater.V1.onEvent("auto_login_result", loginMethod, success ? "success" : "fail", code);
    }

    public static void reportResult(String eventName, boolean success) {
        PageStater.V1.onEvent(eventName, success ? "success" : "fail");
    }

    public static void reportEvent(String eventName) {
        PageStater.V1.onEvent(eventName);
    }
}
