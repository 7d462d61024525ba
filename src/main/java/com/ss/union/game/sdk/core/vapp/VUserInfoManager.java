package com.ss.union.game.sdk.core.vapp;

import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;

/**
 * Refreshes the user info shown by the virtual-app host; it only applies when running inside it.
 */
public class VUserInfoManager {

    public static void refreshDeviceVUserInfo() {
        // Both methods only log inside the host. Outside it they return without doing anything.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            VLog.Account.d("refresh device user info");
        }
    }

    public static void refreshAccountVUserInfo() {
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            VLog.Account.d("refresh account user info");
        }
    }
}
