/*
 * Holds the server's on and off switches for ad, account and service components and fills them
 * from an init config reply. parse reads data.service_config and its ad, account and service
 * objects. Each object that is present overwrites all of its flags, while a missing object leaves
 * its flags unchanged. getDefault returns one shared instance, so calling parse on it changes what
 * every caller sees.
 */
package com.ss.union.game.sdk.common.service_config;

import org.json.JSONObject;

/**
 * Server switches from the init config's {@code data.service_config}. Absent keys mean enabled.
 */
public class SdkServiceConfig {
    private static final SdkServiceConfig DEFAULT = new SdkServiceConfig();

    public final AdComponentConfig adComponentConfig = new AdComponentConfig();
    public final AccountComponentConfig accountComponentConfig = new AccountComponentConfig();
    public final ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();

    public static SdkServiceConfig getDefault() {
        return DEFAULT;
    }

    /**
     * @param data the {@code data} object of the init config reply; null leaves every switch as is
     */
    public void parse(JSONObject data) {
        // For example, {"service_config":{"ad":{"ks_disabled":true}}} sets ksAdDisabled and clears
        // the other six ad flags. The account and service flags stay as they were.
        JSONObject serviceConfig = data == null ? null : data.optJSONObject("service_config");
        if (serviceConfig == null) {
            return;
        }
        JSONObject ad = serviceConfig.optJSONObject("ad");
        if (ad != null) {
            // optBoolean also accepts the strings true and false. It gives false for any other
            // value or an absent key.
            adComponentConfig.groMoreDisabled = ad.optBoolean("gromore_disabled");
            adComponentConfig.pangolinDisabled = ad.optBoolean("pangolin_disabled");
            adComponentConfig.gdtMobDisabled = ad.optBoolean("gdt_disabled");
            adComponentConfig.baiDuMobDisabled = ad.optBoolean("baidu_disabled");
            adComponentConfig.ksAdDisabled = ad.optBoolean("ks_disabled");
            adComponentConfig.unityDisabled = ad.optBoolean("unity_disabled");
            adComponentConfig.sigMobDisabled = ad.optBoolean("sigmob_disabled");
        }
        JSONObject account = serviceConfig.optJSONObject("account");
        if (account != null) {
            accountComponentConfig.accountDisabled = account.optBoolean("account_disabled");
            accountComponentConfig.mobileLoginDisabled = account.optBoolean("mobile_login_disabled");
            accountComponentConfig.douYinLoginDisabled = account.optBoolean("douyin_login_disabled");
        }
        JSONObject service = serviceConfig.optJSONObject("service");
        if (service != null) {
            serviceComponentConfig.apmDisabled = service.optBoolean("apm_disabled");
            serviceComponentConfig.cgSdkDisabled = service.optBoolean("cg_sdk_disabled");
            serviceComponentConfig.gpSdkDisabled = service.optBoolean("gp_sdk_disabled");
        }
    }
}
