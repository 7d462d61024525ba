/*
 * Builds a new map of common SDK parameters: platform name and version, the two app IDs, the
 * running and server environments, and the stored UID when one exists. Platform name, version and
 * extra entries come by reflection from com.ss.union.game.sdk.common.platform.a. When that class
 * or call fails, built-in fallbacks are used, or for the extras nothing is added.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LGSDKParam {

    public static final String KEY_SDK_PLATFORM_UID = "lg_sdk_platform_uid";
    private static final String KEY_SDK_PLATFORM_APPLOG_ID = "lg_sdk_platform_aid";
    private static final String KEY_SDK_PLATFORM_KEY = "lg_sdk_real_platform";
    private static final String KEY_SDK_PLATFORM_VERSION_KEY = "lg_sdk_real_platform_version";
    private static final String KEY_SDK_PLATFORM_OHAYOO_ID = "lg_sdk_platform_vid";
    private static final String KEY_SDK_PLATFORM_RUNNING_ENV = "lg_sdk_platform_running_env";
    private static final String KEY_SDK_PLATFORM_SERVER_ENV = "lg_sdk_platform_server_env";

    /**
     * A missing class, a failed call, a result that is not a String, or an empty string all lead
     * to the fixed default name below.
     */
    private static String sdkPlatform() {
        try {
            Object result = Reflect.onClass("com.ss.union.game.sdk.common.platform.a").call("platform").get();
            if (!TextUtils.isEmpty((String) result)) {
                return (String) result;
            }
        } catch (Throwable e) {
        }
        return "Ohayoo_SDK";
    }

    /**
     * Same lookup as sdkPlatform, with the SDK version code as the fallback version.
     */
    private static String sdkVersion() {
        try {
            Object result = Reflect.onClass("com.ss.union.game.sdk.common.platform.a").call("version").get();
            if (!TextUtils.isEmpty((String) result)) {
                return (String) result;
            }
        } catch (Throwable e) {
        }

        // The fallback is the numeric version code as text; for example, a code of 123 gives
        // "123".
        return String.valueOf(SDKVersion.LG_SDK_VERSION_CODE);
    }


    public static Map<String, String> commonParam() {
        Map result = new HashMap<>();

        result.put(KEY_SDK_PLATFORM_KEY, sdkPlatform());
        result.put(KEY_SDK_PLATFORM_VERSION_KEY, sdkVersion());
        result.put(KEY_SDK_PLATFORM_APPLOG_ID, AppIdManager.apAppID());
        result.put(KEY_SDK_PLATFORM_OHAYOO_ID, AppIdManager.lgAppID());
        // Comes from DanJuanUtils' static flag, so before DanJuanUtils.init has run this is always
        // DEVICE.
        result.put(KEY_SDK_PLATFORM_RUNNING_ENV, DanJuanUtils.isRunningDanJuanVirtual() ? "VIRTUAL" : "DEVICE");
        result.put(KEY_SDK_PLATFORM_SERVER_ENV, LGUris.getServerEnv());

        // With no stored UID, the key is left out of the map rather than set to an empty value.
        Long currentOhayooUid = LGUidDataUtil.getUidFromSp();
        if (currentOhayooUid != null) {
            result.put(KEY_SDK_PLATFORM_UID, currentOhayooUid + "");
        }
        try {
            // Extras are copied last, so they replace a built-in value that has the same key. Null
            // entries are skipped, and a failure partway through keeps whatever was already
            // copied.
            Map param = Reflect.onClass("com.ss.union.game.sdk.common.platform.a").call("param").get();
            if (null != param && param.size() > 0) {
                Set<Map.Entry> entries = param.entrySet();
                for (Map.Entry entry : entries) {
                    if (null != entry) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable e) {
        }

        return result;
    }
}
