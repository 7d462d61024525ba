/*
 * Flow step that initialises the cloud-game SDK unless the remote service config disables it, then
 * finishes synchronously.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.cgsdk.CGSDKManager;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class CGSdkInitStep extends FlowItem {

    @Override
    public void doIt() {
        // When disabled, only an empty log line is written and init is skipped.
        if (SdkServiceConfig.getDefault().serviceComponentConfig.cgSdkDisabled) {
            LogDevKitUtils.log("");
        } else {
            // 云游戏功能初始化
            CGSDKManager.init();
        }
        finish();
    }

    @Override
    public String toString() {
        return "CGSdkInit";
    }


}
