/*
 * One shared checker whose answer comes from the age-tips type in the app config, read fresh on
 * each call.
 */
package com.ss.union.game.sdk.core.age_tips;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * 适龄提示：lg_age_tips_type 大于 0 时显示
 */
public class AgeTipsChecker {
    private static final AgeTipsChecker INSTANCE = new AgeTipsChecker();

    /**
     * The context is not read; every caller gets the same instance.
     */
    public static AgeTipsChecker getInstance(Context context) {
        return INSTANCE;
    }

    public boolean shouldShowTips() {
        return ConfigManager.AppConfig.ageTipsType() > 0;
    }
}
