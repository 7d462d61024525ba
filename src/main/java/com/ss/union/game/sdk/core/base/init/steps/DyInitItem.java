/*
 * Manual-flow step that initializes DouYinOpenApiFactory with the app key from AppIdManager and
 * records the result as a PASS or FAIL init detection.
 */
package com.ss.union.game.sdk.core.base.init.steps;

import android.util.Log;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public class DyInitItem extends FlowItem {
    private static String name = "DyInit";

    @Override
    public void doIt() {
        try {
            DouYinOpenApiFactory.init(new DouYinOpenConfig(AppIdManager.dyAppKey()));
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化抖音SDK", LGDetectionConstant.DetectionState.PASS);
        } catch (Exception e) {
            LogCoreUtils.logDyAuthorization("TikTok init error : " + Log.getStackTraceString(e));
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.INIT, "初始化抖音SDK", LGDetectionConstant.DetectionState.FAIL);
        }
        // Reached after either outcome, so the following step runs even when this init fails.
        finish();
    }

    @Override
    public String toString() {
        return name;
    }
}
