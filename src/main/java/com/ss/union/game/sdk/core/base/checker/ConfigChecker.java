/*
 * Checks three game-supplied config values: the app id, app name and app channel. Any value that
 * is null or empty is logged as missing and, on request, also shown as a toast. The checks are
 * independent, so every missing value is reported, not only the first one.
 */
package com.ss.union.game.sdk.core.base.checker;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Reports the game-supplied config values that are missing.
 */
public class ConfigChecker {

    public void start(boolean showToast) {
        check("lg_app_id", AppIdManager.lgAppID(), showToast);
        check("lg_app_name_v2", ConfigManager.AppConfig.appName(), showToast);
        check("lg_app_channel", ConfigManager.AppConfig.appChannel(), showToast);
    }

    /**
     * TextUtils.isEmpty treats only null and "" as missing, so a value made of spaces passes the
     * check.
     */
    private void check(String name, String value, boolean showToast) {
        if (TextUtils.isEmpty(value)) {
            LogCoreUtils.logInit("config missing: " + name);
            if (showToast) {
                ToastUtils.getInstance().toast("config missing: " + name);
            }
        }
    }
}
