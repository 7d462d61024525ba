/*
 * Entry points that turn ad, payment and account API error codes into behaviour-check errors. Each
 * handler returns at once when BehaviorCheckSwitch is off and looks the code up under type "api"
 * with an empty module. It then records the result with BehaviorCheckManager. When the error came
 * from a module's default rule rather than its own entry, it also sends DetectionReporter a
 * not-found report.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviorCheckSwitch;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.hook.AdTracker.AdEvent;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking.DetectionReporter;

public class BehaviourCheckReporter {
    public static String TAG = "LGBehaviourCheck";

    public static void handleReflectError(final String message, Exception e) {


    }

    public static void handleAdApiError(AdEvent event, BehaviourCheckScene adType, int code, String msg) {
        if (!BehaviorCheckSwitch.isEnabled()) {
            // 只有检测开关打开的时候，才检测
            return;
        }
        // 子sdk 的 api调用错误
        BehaviourCheckError checkError = BehaviourCheckError.getError(BehaviourCheckConstants.TYPE_API, "", String.valueOf(code), msg);

        if (checkError != null) {
            if (event.adName != null) {
                // These extras go onto the cached error instance, so they persist into later
                // lookups of the same code and message.
                checkError.extras.put("unit_ad_id", event.adName);
            }
            checkError.extras.put("unit_ad_type", adType.getSceneName());
            if (AppIdManager.adAppID() != null) {
                checkError.extras.put("ad_appid", AppIdManager.adAppID());
            }
            // 子sdk 的 api调用错误，添加到全局行为记录中
            BehaviorCheckManager.getInstance().addRecord(adType, msg, checkError);

            if (checkError.useDefaultRule) {
                // 如果配置表中没有配置，则上报默认错误用于告警
                DetectionReporter.reportNotFoundError("", "", String.valueOf(code), msg, checkError.extras);
            }
        }
    }

    public static void handlePayApiError(int code, String msg) {
        if (!BehaviorCheckSwitch.isEnabled()) {
            // 只有检测开关打开的时候，才检测
            return;
        }
        // 子sdk 的 api调用错误
        BehaviourCheckError checkError = BehaviourCheckError.getError(BehaviourCheckConstants.TYPE_API, "", String.valueOf(code), msg);

        if (checkError != null) {
            if (checkError.useDefaultRule) {
                // 如果配置表中没有配置，则上报默认错误用于告警
                DetectionReporter.reportNotFoundError("", "", String.valueOf(code), msg, checkError.extras);
            }
        }
        // 子sdk 的 api调用错误，添加到全局行为记录中
        BehaviorCheckManager.getInstance().addRecord(BehaviourCheckScene.PAY, msg, checkError);

    }

    public static void handleAccountApiError(int code, String msg) {
        if (!BehaviorCheckSwitch.isEnabled()) {
            // 只有检测开关打开的时候，才检测
            return;
        }

        // Code -1004 returns before any lookup, so it is neither recorded nor reported.
        if(code == -1004){
            return;
        }
        // 子sdk 的 api调用错误
        BehaviourCheckError checkError = BehaviourCheckError.getError(BehaviourCheckConstants.TYPE_API, "", String.valueOf(code), msg);

        if (checkError != null) {
            if (checkError.useDefaultRule) {
                // 如果配置表中没有配置，则上报默认错误用于告警
                DetectionReporter.reportNotFoundError("", "", String.valueOf(code), msg, checkError.extras);
            }
        }
        // 子sdk 的 api调用错误，添加到全局行为记录中
        BehaviorCheckManager.getInstance().addRecord(BehaviourCheckScene.ACCOUNT, msg, checkError);

    }
}
