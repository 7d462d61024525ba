/*
 * Decides when to run the behaviour-check detection pass: always in debug builds, and in release
 * builds only when the app's version name differs from the one saved after the last completed
 * pass. A pass first runs the login check, then the automatic detection, whose completion callback
 * stores the current version.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

import android.os.Handler;
import android.os.Message;

import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.detection.AutoDetectionChecker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.account.BehaviourCheckInitializer;

public class BehaviourCheckVersionManager {
    private static final String VERSION_SP_NAME = "SP_NAME_BEHAVIOR_LATEST_APPVERSION";
    private static final String VERSION_SP_KEY = "SP_KEY_BEHAVIOR_LATEST_APPVERSION";

    public static void checkAndRefresh() {
        if (ConfigManager.AppConfig.isDebug()) {
            // debug 打包时，直接开始检测
            initCheckDispatcher();
        } else {
            String newVersion = getCurrentVersion();
            String lastVersion = loadSavedVersion();
            // getCurrentVersion must not return null here, since equals is called on its result.
            if (!newVersion.equals(lastVersion)) {
                initCheckDispatcher();
            }
        }

    }

    private static void initCheckDispatcher() {
        BehaviourCheckInitializer.checkLogin();

        AutoDetectionChecker.check(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 检测完成后记录当前版本
                saveVersion(getCurrentVersion());

                return true;
            }
        });
    }

    private static void saveVersion(String version) {
        SPUtils.getInstance(VERSION_SP_NAME).put(VERSION_SP_KEY, version);
    }

    private static String loadSavedVersion() {
        return SPUtils.getInstance(VERSION_SP_NAME).getString(VERSION_SP_KEY);
    }

    private static String getCurrentVersion() {
        return DeviceUtils.getVersionName();
    }
}
