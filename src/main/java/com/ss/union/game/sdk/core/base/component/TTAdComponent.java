package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * Ad hook run after each init success; the ads load on demand, so it only logs.
 */
public class TTAdComponent {
    public static void preloadAd() {
        // The ad switch is read at call time; nothing is loaded here.
        LogCoreUtils.logInit("preloadAd, ad function open = " + ConfigManager.AppConfig.isOpenAdFunction());
    }
}
