// Stand-in for the GroMore (msdk) SDK's GMMediationAdSdk (not the real SDK): the mediation config counts as loaded from the start.
package com.bytedance.msdk.api.v2;

public class GMMediationAdSdk {

    /** The stand-in fetches no config, so there is nothing to wait for. */
    public static boolean configLoadSuccess() {
        return true;
    }

    /** The config is already loaded: the callback runs at once and is not kept. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        callback.configLoad();
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        // callbacks are never kept
    }
}
