/*
 * Flow step that initialises the APM reporter with the app ids, the SDK version code, the channel
 * and an extra map built from the SDK common params. When running in the DanJuan virtual
 * environment, the channel is moved into the extras and blanked. The remote service config can
 * switch APM off, in which case only a log line is written. Either way the step finishes
 * synchronously.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.apm.ApmReporter;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashMap;
import java.util.Map;

public class ApmInitStep extends FlowItem {

    @Override
    public void doIt() {
        String channel = ConfigManager.AppConfig.appChannel();

        Map<String, Object> ext = new HashMap<>();
        // Any failure while copying the common params is swallowed, so APM still initialises with
        // whatever extras were copied so far.
        try {
            Map<String, String> commonParams = LGSDKParam.commonParam();
            if (commonParams != null && commonParams.size() > 0) {
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    if (entry != null) {
                        ext.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable ignore) {

        }

        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            // 内存返回vapp给上游
            ext.put("GameEnv", "vapp");
            // 然后记录真实包的值
            ext.put("GameRealChannel", channel);
            // Cleared after being saved as GameRealChannel, so the reporter receives an empty
            // channel and gets the real one only through ext.
            channel = "";
        }

        if (SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled) {
            LogDevKitUtils.log("code = 200004---msg = \u7ebf\u4e0a\u5173\u95edAPM");
        } else {
            ApmReporter.init(
                    GlobalApplicationUtils.getContext(),
                    AppIdManager.apAppID(),
                    AppIdManager.sdkAid(),
                    SDKVersion.LG_SDK_VERSION_CODE, "",
                    channel,
                    ext);
        }
        finish();
    }

    @Override
    public String toString() {
        return "";
    }
}
