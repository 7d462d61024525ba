/*
 * Connects the crash-router interface to the SDK's crash reporter, to its APM tag store, and to a
 * check that decides whether crash statistics are collected at all.
 */
package com.ss.union.game.sdk.core.router.service;

import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.router.service.in.ICrashRouter;
import com.ss.union.game.sdk.core.crash.CrashReporter;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

public class CrashRouter implements ICrashRouter {
    @Override
    public void reportException(String tag, Throwable e) {
        CrashReporter.reportException(tag, e);
    }

    @Override
    public void addApmTags(String key, String value) {
        LGSDKDevKit.addApmTags(key, value);
    }

    @Override
    public boolean enableCrashStatistics() {
        // Both conditions must hold. With catching enabled in the game options but a debug app
        // config, the result is false, so crash statistics stay off in debug builds.
        return GameOptionConfig.GameOption.OtherConfig.isEnableCatch() && !ConfigManager.AppConfig.isDebug();
    }
}
