/*
 * Sends one "ac_sdk_login" event through PageStater.V1 with the login method, "success" or "fail",
 * and the result code.
 */
package com.ss.union.game.sdk.account.report;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * Reports the result of an account-library step.
 */
public class AcSdkReport {

    public static void reportLogin(String loginMethod, boolean success, int resultCode) {
        PageStater.V1.onEvent("ac_sdk_login", loginMethod, success ? "success" : "fail", resultCode);
    }
}
