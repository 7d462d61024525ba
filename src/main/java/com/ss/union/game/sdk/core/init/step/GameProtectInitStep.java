/*
 * Flow step that initialises the game-protect SDK with the app id, the debug flag and the
 * no-user-login flag. It then reports an event carrying the app name and hands the SDK the device
 * and install ids from AppLogManager. The service config can disable all of this, and the step
 * finishes synchronously either way.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.protect.GameProtectManager;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashMap;
import java.util.Map;

public class GameProtectInitStep extends FlowItem {
    @Override
    public void doIt() {
        if (SdkServiceConfig.getDefault().serviceComponentConfig.gpSdkDisabled) {
            LogDevKitUtils.log("");
        } else {
            // Game protect sdk初始化
            GameProtectManager.init(AppIdManager.apAppID(), ConfigManager.AppConfig.isDebug(), ConfigManager.LoginConfig.isNoUserLogin());
            Map<String, String> params = new HashMap<>();
            params.put("blackword_request", ConfigManager.AppConfig.appName());
            PageStater.onEvent("ohayoo_sdk_blackword", params);
            // The ids are read once, when this step runs; later changes are not forwarded from
            // here.
            GameProtectManager.setDeviceIds(AppLogManager.getInstance().getDid(), AppLogManager.getInstance().getIid());
        }
        finish();
    }

    @Override
    public String toString() {
        return "GameProtectInit";
    }
}
