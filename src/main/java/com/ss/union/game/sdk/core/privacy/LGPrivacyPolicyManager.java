/*
 * Stores and serves the privacy-related settings the SDK receives from the server, and opens the
 * user, privacy and identity protocol pages. Values live in the lg_init_config preferences file
 * under fixed keys: the save methods write them, and the getters read them with a null, false or
 * bundled-resource default. Each open method picks a URL, using fixed platform URLs when the app
 * is configured as a game platform SDK and stored server URLs otherwise. It then shows that URL in
 * a browser fragment, either navigated from a given fragment or opened on its own. A shared
 * one-second throttle drops repeated open calls, and a static flag records the login privacy check
 * state.
 */
package com.ss.union.game.sdk.core.privacy;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

public class LGPrivacyPolicyManager {
    private static final String SP_NAME = "lg_init_config";
    private static final String KEY_USER_PROTOCOL_URL = "lg_key_user_protocol_url";
    private static final String KEY_PRIVACY_PROTOCOL_URL = "lg_key_privacy_protocol_url";
    private static final String KEY_IDENTIFY_PROTOCOL_URL = "lg_key_identify_protocol_url";
    private static final String KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL = "lg_key_is_new_personal_protect_protocol";
    private static final String KEY_PERMISSION_PHONE_STATE_TIP_TEXT = "lg_key_permission_phone_state_tip_text";
    private static final String KEY_PERMISSION_LOCATION_TIP_TEXT = "lg_key_permission_location_tip_text";
    private static final String KEY_PERMISSION_EXTERNAL_STORAGE_TIP_TEXT = "lg_key_permission_external_storage_tip_text";
    /**
     * Held in memory only, so it is false again after the process restarts.
     */
    private static boolean sLoginPrivacyChecked;
    /**
     * Time of the last open that passed isFastOpen; it starts at 0, so the first call is never
     * throttled.
     */
    private static long sLastOpenTime;
    /**
     * Milliseconds required between accepted opens, shared by all three open methods.
     */
    private static final int OPEN_INTERVAL = 1000;

    public static void setLoginPrivacyChecked(boolean checked) {
        LGPrivacyPolicyManager.sLoginPrivacyChecked = checked;
    }

    public static boolean isLoginPrivacyChecked() {
        return sLoginPrivacyChecked;
    }

    /**
     * Passing null opens the browser page on its own instead of navigating inside the caller's
     * fragment.
     */
    public static void openUserProtocol(BaseFragment fragment) {
        if (isFastOpen()) {
            return;
        }
        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = GamePlatformProtocol.userProtocolUrl();
        } else {
            url = getServerUserProtocolUrl();
        }
        // A server URL is null or empty until the config request has stored one, so in that case
        // the user sees the no-network tip instead of a page.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_tips"));
        } else if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.open(url);
        }
    }

    public static void openPrivacyProtocol(BaseFragment fragment) {
        if (isFastOpen()) {
            return;
        }
        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = GamePlatformProtocol.privacyProtocolUrl();
        } else {
            url = getServerPrivacyProtocolUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_tips"));
        } else if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.open(url);
        }
    }

    public static void openIdentifyProtocol(BaseFragment fragment) {
        if (isFastOpen()) {
            return;
        }
        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = GamePlatformProtocol.identifyProtocolUrl();
        } else {
            url = getServerIdentifyProtocolUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_tips"));
        } else if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.open(url);
        }
    }

    /**
     * Overwrites any earlier value; PrivacyPolicyInit skips empty strings, so blank server fields
     * do not erase a stored URL.
     */
    public static void saveServerUserProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_USER_PROTOCOL_URL, url);
    }

    public static void saveServerPrivacyProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_PRIVACY_PROTOCOL_URL, url);
    }

    public static void saveServerIdentifyProtocolUrl(String url) {
        SPUtils.getInstance(SP_NAME).put(KEY_IDENTIFY_PROTOCOL_URL, url);
    }

    public static void saveIsNewPersonalProtectProtocol(boolean isNew) {
        SPUtils.getInstance(SP_NAME).put(KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL, isNew);
    }

    public static void savePermissionPhoneStateTipText(String text) {
        SPUtils.getInstance(SP_NAME).put(KEY_PERMISSION_PHONE_STATE_TIP_TEXT, text);
    }

    public static void savePermissionExternalStorageTipText(String text) {
        SPUtils.getInstance(SP_NAME).put(KEY_PERMISSION_EXTERNAL_STORAGE_TIP_TEXT, text);
    }

    public static void savePermissionLocationTipText(String text) {
        SPUtils.getInstance(SP_NAME).put(KEY_PERMISSION_LOCATION_TIP_TEXT, text);
    }

    public static String getServerUserProtocolUrl() {
        // The null default lets the open methods treat a never-saved URL the same as an empty one.
        return SPUtils.getInstance(SP_NAME).getString(KEY_USER_PROTOCOL_URL, null);
    }

    public static String getServerPrivacyProtocolUrl() {
        return SPUtils.getInstance(SP_NAME).getString(KEY_PRIVACY_PROTOCOL_URL, null);
    }

    public static String getServerIdentifyProtocolUrl() {
        return SPUtils.getInstance(SP_NAME).getString(KEY_IDENTIFY_PROTOCOL_URL, null);
    }

    public static boolean getIsNewPersonalProtectProtocol() {
        return SPUtils.getInstance(SP_NAME).getBoolean(KEY_IS_NEW_PERSONAL_PROTECT_PROTOCOL, false);
    }

    /**
     * The stored server text wins; the bundled resource string is used only when nothing was
     * saved.
     */
    public static String getPermissionPhoneStateTipText() {
        return SPUtils.getInstance(SP_NAME)
                .getString(KEY_PERMISSION_PHONE_STATE_TIP_TEXT,
                ResourceUtils.getString("lg_permission_phone_state_tip"));
    }

    public static String getPermissionExternalStorageTipText() {
        return SPUtils.getInstance(SP_NAME)
                .getString(KEY_PERMISSION_EXTERNAL_STORAGE_TIP_TEXT,
                ResourceUtils.getString("lg_permission_external_storage_tip"));
    }

    public static String getPermissionLocationTipText() {
        return SPUtils.getInstance(SP_NAME)
                .getString(KEY_PERMISSION_LOCATION_TIP_TEXT, ResourceUtils.getString("lg_permission_location_tip"));
    }

    // 防止短时间内重复打开协议页面
    private static boolean isFastOpen() {
        // If the last accepted open was at 5000 ms and a call comes at 5600 ms, 600 < 1000, so the
        // call is dropped without moving sLastOpenTime. A call at 6000 ms then passes and becomes
        // the new mark.
        if (System.currentTimeMillis() - sLastOpenTime < OPEN_INTERVAL) {
            return true;
        }
        sLastOpenTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Fixed URLs used in place of server ones when the app runs as a game platform SDK, so these
     * pages open even before any server config has arrived.
     */
    private static final class GamePlatformProtocol {
        private static final String PRIVACY_PROTOCOL_URL = "https://agreement.example/runtime/release/privacy?appType=platform";
        private static final String USER_PROTOCOL_URL = "https://agreement.example/runtime/release/user?appType=platform";
        private static final String IDENTIFY_PROTOCOL_URL = "https://static.agreement.example/certification.html";

        /**
         * Fills a format template with the app name, company name, privacy update time, privacy
         * valid time and company address, in that order; the template's placeholders must match
         * these five arguments.
         */
        private static String formatProtocol(String template) {
            String appName = ConfigManager.AppConfig.appName();
            String companyName = ConfigManager.AppConfig.appCompanyName();
            String companyAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            return String.format(template, appName, companyName, ConfigManager.AppConfig.appPrivacyUpdateTime(),
                    ConfigManager.AppConfig.appPrivacyValidTime(), companyAddress);
        }

        private static String privacyProtocolUrl() {
            return PRIVACY_PROTOCOL_URL;
        }

        private static String userProtocolUrl() {
            return USER_PROTOCOL_URL;
        }

        private static String identifyProtocolUrl() {
            return IDENTIFY_PROTOCOL_URL;
        }
    }
}
