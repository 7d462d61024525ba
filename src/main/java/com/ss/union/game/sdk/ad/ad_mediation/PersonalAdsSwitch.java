/*
 * Stores the game's personal-ads switch and block flags and combines them into one "1" or "0"
 * setting.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * 持久化游戏设置的个性化广告开关，由 PersonalAdsSettings 读取
 */
public class PersonalAdsSwitch {
    /**
     * Both flags live in the same SPUtils store under this name, and getSetting reads them from
     * there.
     */
    static final String SP_NAME = "lg_ad_personal";
    static final String KEY_SWITCH_ON = "switch_on";
    static final String KEY_BLOCKED = "blocked";

    public static void setSwitchOn(boolean on) {
        SPUtils.getInstance(SP_NAME).put(KEY_SWITCH_ON, on);
    }

    public static void setBlocked(boolean blocked) {
        SPUtils.getInstance(SP_NAME).put(KEY_BLOCKED, blocked);
    }

    /**
     * @return "1" 开关打开且未屏蔽，否则 "0"
     */
    public static String getSetting() {
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        // Defaults are switch on and not blocked, so with nothing stored the result is "1";
        // setBlocked(true) gives "0" whatever the switch is.
        return sp.getBoolean(KEY_SWITCH_ON, true) && !sp.getBoolean(KEY_BLOCKED, false) ? "1" : "0";
    }
}
