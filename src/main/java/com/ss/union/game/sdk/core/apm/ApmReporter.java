package com.ss.union.game.sdk.core.apm;

import android.content.Context;

import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.Map;

/**
 * APM start-up. No APM SDK ships with this build, so it logs the values it is started with.
 */
public class ApmReporter {

    /**
     * context and extra are not used. ext is printed through string concatenation, so a null map
     * logs as "null".
     */
    public static void init(Context context, String appId, String sdkAid, int sdkVersionCode, String extra, String channel, Map<String, Object> ext) {
        LogDevKitUtils.log("apm init appId = " + appId + ", sdkAid = " + sdkAid + ", sdkVersion = " + sdkVersionCode
                + ", channel = " + channel + ", ext = " + ext);
    }
}
