/*
 * Connects the client-bidding networks to the mediation SDK's custom adapter hooks. initializeADN
 * hands its work to the shared thread pool, where the bidding config is parsed, each configured
 * network is initialized, and only after that is success reported. Both version getters return the
 * same SDK version code, as a string.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.Map;

public class CBConfigAdapter extends GMCustomAdapterConfiguration {


    @Override
    public void initializeADN(Context context, GMCustomInitConfig customInitConfig, Map<String, Object> extra) {
        logMessage("start init");
        // callInitSuccess is reached only after parseConfig and initAdns return. If the config
        // string is empty or not JSON, parseConfig keeps the earlier lists, so initAdns runs over
        // those and success is still reported.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                CBConfigManager.parseConfig(ConfigManager.AdConfig.getClientBiddingConfig());
                CBConfigManager.initAdns();
                logMessage("init success");
                callInitSuccess();
            }
        });
    }

    @Override
    public String getNetworkSdkVersion() {
        logMessage("getNetworkSdkVersion = " + SDKVersion.LG_SDK_VERSION_CODE);
        return String.valueOf(SDKVersion.LG_SDK_VERSION_CODE);
    }

    @Override
    public String getAdapterSdkVersion() {
        logMessage("getAdapterSdkVersion = " + SDKVersion.LG_SDK_VERSION_CODE);
        return String.valueOf(SDKVersion.LG_SDK_VERSION_CODE);
    }

    private void logMessage(String msg) {
        CBLog.log("CBConfigAdapter", "", msg);
    }
}
