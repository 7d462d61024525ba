/*
 * Forwards the game's anti-addiction callback to AntiAddictionManager and collects APM tags.
 */
package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.antiAddiction.AntiAddictionManager;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Anti-addiction result callback and APM tags.
 */
public class LGSDKDevKit {
    /**
     * Shared across threads; writes hold the map's lock, and a repeated key replaces its earlier
     * value.
     */
    private static final Map<String, String> apmTags = new HashMap<>();

    /**
     * 设置防沉迷结果回调（无用户体系）
     */
    public static void setLGAntiAddictionResultCallback(LGAntiAddictionResultCallback callback) {
        AntiAddictionManager.getInstance().setLGAntiAddictionGlobalCallback(callback);
    }

    public static void addApmTags(String key, String value) {
        synchronized (apmTags) {
            apmTags.put(key, value);
        }
        // Logged after the lock is released, so logging never holds up other writers.
        LogDevKitUtils.log("addApmTags " + key + " = " + value);
    }
}
