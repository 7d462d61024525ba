/*
 * Collects the adapter configuration class names of each ad network whose disabled flag is set in
 * the default service config's ad component settings. It logs a numeric code and message per
 * disabled network, then passes the set to DefaultAdapterRemover so those adapters are stripped
 * from the mediation list. Six networks are checked. When none is disabled, nothing is removed and
 * only a log line is written.
 */
package com.ss.union.game.sdk.ad.config;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.config.impl.DefaultAdapterRemover;
import com.ss.union.game.sdk.common.service_config.AdComponentConfig;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;

import java.util.HashSet;
import java.util.Set;

public class AdapterConfigManager {
    /**
     * These are fully qualified adapter configuration class names; removal compares strings
     * exactly, so they must match the entries held in the mediation set.
     */
    private static final String pangleAdapterClassName = "com.bytedance.msdk.adapter.pangle.PangleAdapterConfiguration";
    private static final String unityAdapterClassName = "com.bytedance.msdk.adapter.unity.UnityAdapterConfiguration";
    private static final String baiduAdapterClassName = "com.bytedance.msdk.adapter.baidu.BaiduAdapterConfiguration";
    private static final String sigmobAdapterClassName = "com.bytedance.msdk.adapter.sigmob.SigmobAdapterConfiguration";
    private static final String gdtAdapterClassName = "com.bytedance.msdk.adapter.gdt.GdtAdapterConfiguration";
    private static final String ksAdapterClassName = "com.bytedance.msdk.adapter.ks.KsAdapterConfiguration";
    private static final String mintegralAdapterClassName = "com.bytedance.msdk.adapter.mintegral.MintegralAdapterConfiguration";

    public static void removeDisabledAdapters() {
        Set<String> disabledAdapters = new HashSet<>();
        // The config is read once per call, so flags changed later take effect only on the next
        // call.
        AdComponentConfig adComponentConfig = SdkServiceConfig.getDefault().adComponentConfig;
        //清理 Pangle
        if (adComponentConfig.pangolinDisabled) {
            disabledAdapters.add(pangleAdapterClassName);
            logDisableCode(200008, "线上关闭Pangle");
        }
        //清理 广点通
        if (adComponentConfig.gdtMobDisabled) {
            disabledAdapters.add(gdtAdapterClassName);
            logDisableCode(200010, "线上关闭广点通");
        }
        //清理 百度
        if (adComponentConfig.baiDuMobDisabled) {
            disabledAdapters.add(baiduAdapterClassName);
            logDisableCode(200009, "线上关闭百度广告");
        }
        //清理 ks
        if (adComponentConfig.ksAdDisabled) {
            disabledAdapters.add(ksAdapterClassName);
            logDisableCode(200013, "线上关闭KSAd");
        }
        //清理 unity
        if (adComponentConfig.unityDisabled) {
            disabledAdapters.add(unityAdapterClassName);
            logDisableCode(200012, "线上关闭UnityAd");
        }
        //清理 sigmob
        if (adComponentConfig.sigMobDisabled) {
            disabledAdapters.add(sigmobAdapterClassName);
            logDisableCode(200011, "线上关闭Sigmob");
        }


        // An empty set skips the reflective removal entirely.
        if (disabledAdapters.size() == 0) {
            AdLogger.log("AdnManager.handle classNameForAdnAdapter size = 0");
            return;
        }
        new DefaultAdapterRemover().removeAdapters(disabledAdapters);
    }

    /**
     * Writes one log line of the form code = N---msg = text.
     */
    private static void logDisableCode(int code, String msg) {
        AdLogger.log("code = " + code + "---msg = " + msg);
    }

}
