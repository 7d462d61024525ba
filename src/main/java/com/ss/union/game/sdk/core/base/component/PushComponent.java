/*
 * Push start-up reads the push settings from ConfigManager.PushConfig and writes them to a single
 * log line under the "Push" tag.
 */
package com.ss.union.game.sdk.core.base.component;

import android.app.Application;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Push start-up. No push SDK ships with this build, so it logs the configured keys.
 */
public class PushComponent {
    private static final String TAG = "Push";

    /**
     * The Application argument is not used here. Each vendor value is concatenated as it comes
     * back from the config, so an unset key appears as whatever its getter returns, for example
     * null.
     */
    public static void init(Application application) {
        LogUtils.log(TAG, "push init, debug = " + ConfigManager.PushConfig.isDebug()
                + ", umeng = " + ConfigManager.PushConfig.getUmeng_app_key()
                + ", huawei = " + ConfigManager.PushConfig.getHw_app_id()
                + ", xiaomi = " + ConfigManager.PushConfig.getXm_app_id()
                + ", meizu = " + ConfigManager.PushConfig.getMz_app_id()
                + ", oppo = " + ConfigManager.PushConfig.getOppo_app_key()
                + ", vivo = " + ConfigManager.PushConfig.getVivo_app_id());
    }
}
