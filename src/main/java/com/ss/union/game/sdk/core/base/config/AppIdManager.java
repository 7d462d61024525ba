/*
 * Holds the SDK's app identifiers, which all come from one encrypted string that is XOR-decrypted
 * into JSON and split into per-service ids and keys. init picks that string from the third-party
 * params config first, then SharedPreferences, then the string resources; syncAppId can later
 * replace it and persist the new value. Every accessor is synchronized on the class and returns an
 * empty string until an entity has been built, so init should run before the getters are read.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.XORUtils;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import org.json.JSONObject;

public class AppIdManager {
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String KEY_LG_APP_ID = "lg_app_id";
    /**
     * Replaced as a whole rather than changed field by field, so a reader sees one consistent set
     * of ids; stays null while no source has yielded a string that decrypts and parses.
     */
    private static volatile AppIdEntity appIdEntity;

    public static synchronized void init() {
        // Parses the config lazily, and only when the config exists and has not been loaded yet.
        if (ThirdParamsConfigManager.hasThirdParamsConfigExists() && ThirdParamsConfigManager.jsonObject == null) {
            ThirdParamsConfigManager.loadThirdParamsConfig();
        }
        try {
            boolean syncSP = false;
            String lgAppID = null;
            if (ThirdParamsConfigManager.jsonObject != null) {
                lgAppID = ThirdParamsConfigManager.jsonObject.optString(KEY_LG_APP_ID);
                // A value from the config wins outright and returns early, so it is never written
                // to SharedPreferences.
                if (!TextUtils.isEmpty(lgAppID)) {
                    appIdEntity = new AppIdEntity(lgAppID);
                    return;
                }
            }
            SPUtils spUtils = SPUtils.getInstance(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            if (spUtils != null) {
                lgAppID = spUtils.getString(KEY_APP_ID_IN_SP, "");
            }
            // Only a value taken from resources sets syncSP, so it gets cached in
            // SharedPreferences; a value already stored there is not written again.
            if (TextUtils.isEmpty(lgAppID)) {
                syncSP = true;
                lgAppID = ResourceUtils.getString(KEY_LG_APP_ID);
            }
            if (TextUtils.isEmpty(lgAppID)) {
                LogCoreUtils.logInit("secretAppId is null，please check 【lg_app_id】in string.xml ");
                return;
            }
            // If decryption or JSON parsing fails, the constructor throws, the catch below logs
            // it, and appIdEntity keeps its previous value, which may be null.
            appIdEntity = new AppIdEntity(lgAppID);
            if (syncSP) {
                spUtils.put(KEY_APP_ID_IN_SP, lgAppID);
            }
        } catch (Throwable e) {
            LogCoreUtils.logInit("AppIdManager init Error " + Log.getStackTraceString(e));
        }
    }

    /**
     * Replaces the current app id with the given one and stores it in SharedPreferences.
     *
     * @param lgAppID the encrypted app id to use
     */
    public static synchronized void syncAppId(String lgAppID) {
        if (TextUtils.isEmpty(lgAppID)) {
            return;
        }
        // The event headers get the new id even when it matches the current one, because this call
        // comes before the equality check.
        EventJSONHeaders.getInstance().updateOnlineAppId(lgAppID);
        // Same encrypted string as now, so there is nothing to rebuild or store.
        if (appIdEntity != null && lgAppID.equals(appIdEntity.mSecretAppID)) {
            return;
        }
        try {
            // If this throws, neither the entity nor the stored value changes, and the error is
            // dropped without logging.
            appIdEntity = new AppIdEntity(lgAppID);
            SPUtils.getInstance(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE).put(KEY_APP_ID_IN_SP, lgAppID);
        } catch (Throwable e) {
        }
    }

    /**
     * Also true before a successful init, since dyAppKey returns an empty string then.
     */
    public static synchronized boolean notDyLogin() {
        return TextUtils.isEmpty(dyAppKey());
    }

    /**
     * Returns the encrypted string itself, not a decrypted field.
     */
    public static synchronized String secretAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mSecretAppID;
        }
        return "";
    }

    public static synchronized String lgAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mLgAppID;
        }
        return "";
    }

    public static synchronized String apAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mApAppID;
        }
        return "";
    }

    public static synchronized String adAppID() {
        if (appIdEntity != null) {
            return appIdEntity.mAdAppID;
        }
        return "";
    }

    public static synchronized String dyAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mDyAppKey;
        }
        return "";
    }

    public static synchronized String ttAppKey() {
        if (appIdEntity != null) {
            return appIdEntity.mTtAppKey;
        }
        return "";
    }

    public static synchronized String dyPlatformAppId() {
        if (appIdEntity != null) {
            return appIdEntity.mDyPlatformAppId;
        }
        return "";
    }

    public static synchronized String appLogScheme() {
        if (appIdEntity != null) {
            return appIdEntity.mAppLogScheme;
        }
        return "";
    }

    public static String sdkAid() {
        return "SDK_AID_PLACEHOLDER";
    }

    public static String sdkDemoAid() {
        return "SDK_DEMO_AID_PLACEHOLDER";
    }

    private static final class AppIdEntity {
        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";
        private static final String KEY_DY_APP_ID = "dy_appID";
        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        private static final String KEY_TT_APP_ID = "tt_appID";
        /**
         * Inside the decrypted JSON the main id sits under this key, not under the outer class's
         * lg_app_id key.
         */
        private static final String KEY_LG_APP_ID = "appID";
        private static final String KEY_AP_APP_ID = "ap_appID";
        private static final String KEY_AD_APP_ID = "ad_appID";
        private String mSecretAppID;
        public String mLgAppID;
        public String mApAppID;
        public String mAdAppID;
        public String mDyAppKey;
        public String mTtAppKey;
        public String mDyPlatformAppId;
        public String mAppLogScheme;

        /**
         * optString gives an empty string for a missing key, so after a successful build every
         * field is non-null; for example, JSON without tt_appID leaves mTtAppKey as an empty
         * string.
         */
        public AppIdEntity(String secretAppId) throws Throwable {
            try {
                mSecretAppID = secretAppId;
                String appIdJsonStr = XORUtils.decrypt(secretAppId);
                JSONObject appIdJsonObj = new JSONObject(appIdJsonStr);
                mLgAppID = appIdJsonObj.optString(KEY_LG_APP_ID);
                mApAppID = appIdJsonObj.optString(KEY_AP_APP_ID);
                mAdAppID = appIdJsonObj.optString(KEY_AD_APP_ID);
                mDyAppKey = appIdJsonObj.optString(KEY_DY_APP_ID);
                mTtAppKey = appIdJsonObj.optString(KEY_TT_APP_ID);
                mDyPlatformAppId = appIdJsonObj.optString(KEY_DY_PLATFORM_APP_ID);
                mAppLogScheme = appIdJsonObj.optString(KEY_APP_LOG_SCHEME);
            } catch (Throwable e) {
                throw e;
            }
        }
    }
}
