/*
 * Flow step that acts only when the app config turns the ad function on. It then drops disabled
 * adapters, listens for finished downloads and starts the ad networks through CBConfigAdapter with
 * an empty config and an empty map. It calls finish either way, so the flow moves on without
 * waiting for the ad setup.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.ss.union.game.sdk.ad.client_bidding.adapter.CBConfigAdapter;
import com.ss.union.game.sdk.ad.config.AdapterConfigManager;
import com.ss.union.game.sdk.ad.download.AdDownloadListener;
import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;

/**
 * Flow step that starts the ad component when the ad function is on; it finishes at once.
 */
public class ComponentInitItem extends FlowItem {
    @Override
    public void doIt() {
        if (ConfigManager.AppConfig.isOpenAdFunction()) {
            AdapterConfigManager.removeDisabledAdapters();
            DownloadManager.getInstance().registerDownloadCompletedListener(new AdDownloadListener());
            new CBConfigAdapter().initializeADN(GlobalApplicationUtils.getContext(), new GMCustomInitConfig(), new HashMap<String, Object>());
        }
        finish();
    }

    @Override
    public String toString() {
        // The flow listener times this step under this name.
        return "ComponentInit";
    }
}
