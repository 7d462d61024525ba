/*
 * Returns PersonalAdsSwitch.getSetting unchanged, so the value is "1" only when the switch is on
 * and not blocked.
 */
package com.ss.union.game.sdk.ad.ad_mediation.config;

import com.ss.union.game.sdk.ad.ad_mediation.PersonalAdsSwitch;

/**
 * 个性化广告设置（"1" 开启，"0" 关闭）
 */
public class PersonalAdsSettings {

    public static String getPersonalAdsSetting() {
        return PersonalAdsSwitch.getSetting();
    }
}
