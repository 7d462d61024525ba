/*
 * Reads a local switch that decides whether permission checks run. It is stored in its own
 * SharedPreferences file.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * Local switches set from the test tools.
 */
public class LocalConfigManager {
    private static final String SP_NAME = "CAN_PERMISSION_CHECK_INSTANCE";
    private static final String KEY_CAN_PERMISSION_CHECK = "CAN_PERMISSION_CHECK";

    public static boolean canPermissionCheck() {
        // Defaults to true when the switch has never been written.
        return SPUtils.getInstance(SP_NAME).getBoolean(KEY_CAN_PERMISSION_CHECK, true);
    }
}
