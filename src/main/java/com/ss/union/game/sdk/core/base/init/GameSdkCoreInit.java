/*
 * Brings up the SDK's shared core services once per process: application context, config, logging,
 * app ids, activity tracking, file paths, networking, event headers and the video manager. The
 * single public entry, init, is synchronized and guarded by the initialized flag, so concurrent or
 * repeated calls run the setup only once. Config is loaded before anything reads AppConfig, and
 * the common parameters from LGSDKParam are copied into both the network client and the event
 * headers.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.checker.ConfigChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.video.SSVideoManager;
import com.ss.union.game.sdk.core.video.config.SSVideoInitConfig;
import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

import java.util.Map;

public class GameSdkCoreInit {
    /**
     * Set only after every step of init returns, so a step that throws leaves it false and the
     * next call repeats the whole setup.
     */
    private static volatile boolean initialized = false;

    /**
     * 初始化 SDK 核心模块，只在第一次调用时生效
     */
    public static synchronized void init(Context context) {
        if (initialized) return;
        GlobalApplicationUtils.init(context);
        ConfigManager.init();
        // Reads AppConfig, so it must follow ConfigManager.init; the tag joins the logger prefix
        // and version code, e.g. prefix "LG" and code 100 give "LG-100".
        LogUtils.isDebug = ConfigManager.AppConfig.isDebug();
        LogUtils.COMMON_TAG = ConfigManager.AppConfig.loggerPrefix() + "-" + SDKVersion.LG_SDK_VERSION_CODE;
        InitTime.getInstance().setLogger(new IExecutorTimeLogger() {
            @Override
            public void log(String message) {
                LogUtils.log("LG_Init（初始化模块）", message);
            }
        });
        AppIdManager.init();
        new ConfigChecker().start(false);
        ActivityUtils.init(context);
        FileUtils.init(".LGSDK/", ".sys/");
        DanJuanUtils.init(context);
        initNetClient(context);
        initEventHeaders(context);
        // Runs only after the network client and the event headers have received the common
        // parameters.
        DanJuanUtils.reportEvent();
        SSVideoManager.init(new SSVideoInitConfig.Builder().setContext(context)
          .setUseTextureView(ConfigManager.AppConfig.isUseTextureView())
          .setLogger(new VideoLogUtils.ILogger() {
              @Override
              public void log(String tag, String message) {
                  LogUtils.log(tag, message);
              }

              @Override
              public boolean isOpen() {
                  // Read on each call, so video logging follows later changes to LogUtils.isDebug.
                  return LogUtils.isDebug;
              }
          }).build());
        initialized = true;
    }

    private static void initNetClient(Context context) {
        CoreNetClient.init(context, AppIdManager.sdkDemoAid());
        Map<String, String> params = LGSDKParam.commonParam();
        // A null or empty map adds nothing, and null entries are skipped.
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) CoreNetClient.commonParam(entry.getKey(), entry.getValue());
            }
        }
    }

    private static void initEventHeaders(Context context) {
        PageStater.init(context, null);
        Map<String, String> params = LGSDKParam.commonParam();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry != null) EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
            }
        }
    }
}
