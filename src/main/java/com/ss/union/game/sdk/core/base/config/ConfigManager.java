/*
 * Holds the SDK's configuration in static fields of nested holder classes and fills them from one
 * of two sources. init picks the source. When ThirdParamsConfigManager reports a cached parameter
 * config, that JSON is loaded into ThirdParamsConfigManager.jsonObject if it is not already there,
 * and the five holders' parseFromThirdConfig methods read from it. Otherwise their parse methods
 * read Android resources through ResourceUtils. Most reads pass the field's current value as the
 * fallback, so a key missing from the JSON leaves the earlier value in place. Getters return the
 * fields directly and give the declared initial values before init runs. AdConfig is filled
 * separately, from a JSON handed to its parse, and mirrors its value into an SPUtils store.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.component.AccountComponent;

import org.json.JSONObject;

public class ConfigManager {
    private final static String TAG = "ConfigManager";


    /**
     * 初始化各项配置：存在三参配置时从三参配置解析，否则从资源文件解析
     */
    public synchronized static void init() {
        // The load runs only when a config is reported present and jsonObject is still null, so
        // later init calls reuse the JSON already held in memory.
        if (ThirdParamsConfigManager.hasThirdParamsConfigExists()) {
            LogUtils.log(TAG, "参数缓存存在");
            if (ThirdParamsConfigManager.jsonObject == null) {
                ThirdParamsConfigManager.loadThirdParamsConfig();
                LogUtils.log(TAG, "从内存中取出");
            }
        }
        // This is tested again after the load attempt: if no config exists or loading left
        // jsonObject null, the resource branch runs instead. The branches are exclusive, so one
        // source feeds all five holders in a given call.
        if (ThirdParamsConfigManager.jsonObject != null) {
            // Each parseFromThirdConfig reads ThirdParamsConfigManager.jsonObject directly with no
            // null check of its own, so this branch must stay behind the test above.
            AppConfig.parseFromThirdConfig();
            LoginConfig.parseFromThirdConfig();
            PushConfig.parseFromThirdConfig();
            PayConfig.parseFromThirdConfig();
            // PackageConfig is parsed last, but AppConfig.isGmPackage reads the package name when
            // it is called, not during parsing, so this order does not affect it.
            PackageConfig.parseFromThirdConfig();
            LogUtils.log(TAG, "ThirdParamsConfigManager.jsonObject != null");
        } else {
            AppConfig.parse();
            LoginConfig.parse();
            PushConfig.parse();
            PayConfig.parse();
            PackageConfig.parse();
            LogUtils.log(TAG,"ThirdParamsConfigManager.jsonObject == null");
        }
    }

    /**
     * 三参应用的app配置
     */
    public static final class AppConfig {
        /**
         * Compared against "gmpkg" in isGmPackage; it stays empty until a config supplies a
         * channel.
         */
        private static String mChannel = "";

        private static String mAppName = "";
        private static String mAppCompanyName = "";
        private static String mAppCompanyRegisterAddress = "";
        private static String mAppPrivacyUpdateTime = "";
        private static String mAppPrivacyValidTime = "";

        private static String mAppLogSchema = "";

        // 导流图标位置
        private static int mDiversionIconX = 0;
        private static int mDiversionIconY = 0;

        private static boolean mIsOpenAdFunction = true;
        private static boolean mIsOpenEnvCheck = true;
        private static boolean mIsOhayooProduct = false;
        private static boolean mIsOpenSplashEffect = false;
        private static boolean mIsShowHealthAdvice = false;
        // 适龄提示类型
        private static int mAgeTipsType = -1;

        private static boolean mIsDebug = false;

        // 是否是游戏平台化
        private static boolean mIsGamePlatformSdk = false;
        private static String mLoggerPrefix = "LG_LOGGER";

        private static boolean mIsActiveDeviceAntiaddiction = false;

        private static boolean mUseTextureView = false;

        /**
         * 通过默认的配置文件解析
         */
        private static void parse() {
            // On every read here the field's current value is handed to ResourceUtils as the
            // default, so the initializers above, or values left by an earlier init, serve as the
            // fallbacks.
            mChannel = ResourceUtils.getString("lg_app_channel", mChannel);

            mAppName = ResourceUtils.getString("lg_app_name_v2", mAppName);
            mAppCompanyName = ResourceUtils.getString("lg_app_company_name", mAppCompanyName);
            mAppCompanyRegisterAddress = ResourceUtils.getString("lg_app_company_register_address", mAppCompanyRegisterAddress);
            mAppPrivacyUpdateTime = ResourceUtils.getString("lg_privacy_time_update", mAppPrivacyUpdateTime);
            mAppPrivacyValidTime = ResourceUtils.getString("lg_privacy_time_valid", mAppPrivacyValidTime);

            mIsOhayooProduct = ResourceUtils.getBoolean("lg_app_is_ohayoo_product", mIsOhayooProduct);

            mIsDebug = ResourceUtils.getBoolean("lg_debug_switch", mIsDebug);

            mAppLogSchema = ResourceUtils.getString("lg_applog_scheme", mAppLogSchema);
            mIsOpenSplashEffect = ResourceUtils.getBoolean("lg_splash_effect_switch_v2", mIsOpenSplashEffect);

            mIsShowHealthAdvice = ResourceUtils.getBoolean("lg_health_advice_switch", mIsShowHealthAdvice);

            // On the first parse, -1 is the default passed for the age-tips type.
            mAgeTipsType = ResourceUtils.getInteger("lg_age_tips_type", mAgeTipsType);

            mIsOpenAdFunction = ResourceUtils.getBoolean("lg_ad_function_switch", mIsOpenAdFunction);
            mIsOpenEnvCheck = ResourceUtils.getBoolean("lg_env_check_switch", mIsOpenEnvCheck);

            mLoggerPrefix = ResourceUtils.getString("lg_logger_prefix", mLoggerPrefix);


            // mIsGamePlatformSdk is assigned inside the argument, before the anti-addiction
            // lookup, and the value just read becomes the anti-addiction default. If the lookup
            // returns that default (platform true, no anti-addiction value), both flags end up
            // true.
            mIsActiveDeviceAntiaddiction = ResourceUtils.getBoolean("lg_active_device_antiaddiction_switch",
                    mIsGamePlatformSdk = ResourceUtils.getBoolean("lg_is_game_platform_sdk", mIsGamePlatformSdk));

            // 导流图标位置
            mDiversionIconX = ResourceUtils.getInteger("lg_diversion_icon_x", mDiversionIconX);
            mDiversionIconY = ResourceUtils.getInteger("lg_diversion_icon_y", mDiversionIconY);

            // 广告视频播放类型设置
            mUseTextureView = ResourceUtils.getBoolean("lg_ad_use_textureview", mUseTextureView);
        }

        /**
         * 通过三参的配置文件解析
         */
        private static void parseFromThirdConfig() {
            // Only init calls this, and only after confirming jsonObject is non-null.
            JSONObject jsonObject = ThirdParamsConfigManager.jsonObject;

            // With org.json, optString, optBoolean and optInt return the given fallback when the
            // key is absent, so missing keys keep the current field values. optBoolean also
            // accepts the strings "true" and "false", and optInt accepts numeric strings.
            mChannel = jsonObject.optString("lg_app_channel", mChannel);

            mAppName = jsonObject.optString("lg_app_name_v2", mAppName);
            mAppCompanyName = jsonObject.optString("lg_app_company_name", mAppCompanyName);
            mAppCompanyRegisterAddress = jsonObject.optString("lg_app_company_register_address", mAppCompanyRegisterAddress);
            mAppPrivacyUpdateTime = jsonObject.optString("lg_privacy_time_update", mAppPrivacyUpdateTime);
            mAppPrivacyValidTime = jsonObject.optString("lg_privacy_time_valid", mAppPrivacyValidTime);

            mIsOhayooProduct = jsonObject.optBoolean("lg_app_is_ohayoo_product", mIsOhayooProduct);

            mIsDebug = jsonObject.optBoolean("lg_debug_switch", mIsDebug);

            mAppLogSchema = jsonObject.optString("lg_applog_scheme", mAppLogSchema);
            mIsOpenSplashEffect = jsonObject.optBoolean("lg_splash_effect_switch_v2", mIsOpenSplashEffect);

            mIsShowHealthAdvice = jsonObject.optBoolean("lg_health_advice_switch", mIsShowHealthAdvice);

            // A non-numeric value such as "abc" does not throw; optInt falls back to the current
            // mAgeTipsType.
            mAgeTipsType = jsonObject.optInt("lg_age_tips_type", mAgeTipsType);

            mIsOpenAdFunction = jsonObject.optBoolean("lg_ad_function_switch", mIsOpenAdFunction);

            mIsOpenEnvCheck = jsonObject.optBoolean("lg_env_check_switch", mIsOpenEnvCheck);

            mLoggerPrefix = jsonObject.optString("lg_logger_prefix", mLoggerPrefix);

            // As in parse, mIsGamePlatformSdk is assigned first, here from the JSON, and its value
            // is passed on as the anti-addiction default.
            mIsActiveDeviceAntiaddiction = ResourceUtils.getBoolean("lg_active_device_antiaddiction_switch",
                    mIsGamePlatformSdk = jsonObject.optBoolean("lg_is_game_platform_sdk", mIsGamePlatformSdk));
        }

        /**
         * 是否为 gmpkg 渠道且包名包含 GMbaibao
         */
        public static boolean isGmPackage() {
            // Both parts must hold: the channel equals "gmpkg" exactly (case-sensitive), and the
            // package name contains "GMbaibao". Before init the package name is "", so this
            // returns false.
            return "gmpkg".equals(mChannel) && PackageConfig.getPackageName().contains("GMbaibao");
        }

        /**
         * 是否是发行方的产品
         */
        public static boolean appIsOhayooProduct() {
            return mIsOhayooProduct;
        }

        public static String appName() {
            return mAppName;
        }

        public static String appChannel() {
            return mChannel;
        }

        public static String appCompanyName() {
            return mAppCompanyName;
        }

        public static String appCompanyRegisterAddress() {
            return mAppCompanyRegisterAddress;
        }

        public static String appPrivacyUpdateTime() {
            return mAppPrivacyUpdateTime;
        }

        public static String appPrivacyValidTime() {
            return mAppPrivacyValidTime;
        }

        public static boolean isDebug() {
            return mIsDebug;
        }

        public static String appLogSchema() {
            return mAppLogSchema;
        }


        public static boolean isOpenSplashEffect() {
            return mIsOpenSplashEffect;
        }

        public static boolean isShowHealthAdvice() {
            return mIsShowHealthAdvice;
        }

        public static int ageTipsType() {
            return mAgeTipsType;
        }

        public static boolean isOpenEnvCheck() {
            return mIsOpenEnvCheck;
        }

        public static boolean isOpenAdFunction() {
            return mIsOpenAdFunction;
        }

        public static String loggerPrefix() {
            return mLoggerPrefix;
        }

        public static boolean isGamePlatformSdk() {
            return mIsGamePlatformSdk;
        }

        public static boolean isActiveDeviceAntiaddiction() {
            return mIsActiveDeviceAntiaddiction;
        }

        public static int diversionIconX() {
            return mDiversionIconX;
        }

        public static int diversionIconY() {
            return mDiversionIconY;
        }

        public static boolean isUseTextureView() {
            return mUseTextureView;
        }
    }

    /**
     * 包配置
     */
    public static final class PackageConfig {
        /**
         * Empty until init runs. On the resource path it becomes the running app's package from
         * the Context; on the third-config path only the JSON "packageName" key can set it.
         */
        private static String packageName = "";

        private static void parse() {
            Context context = GlobalApplicationUtils.getContext();
            // Without a global Context the method returns early and packageName keeps its previous
            // value, "" on first use, which keeps isGmPackage false.
            if (context == null) {
                LogUtils.log(TAG, "context == null");
                return;
            }
            packageName = context.getPackageName();
            LogUtils.log(TAG, "packageName = " + packageName);
        }

        private static void parseFromThirdConfig() {
            // A missing "packageName" key keeps the current value, which is "" on the first init
            // because this path never consults the Context.
            packageName = ThirdParamsConfigManager.jsonObject.optString("packageName", packageName);
        }

        public static String getPackageName() {
            return packageName;
        }
    }

    /**
     * 支付配置
     */
    public static final class PayConfig {

        private static String payKey = "";

        private static void parse() {
            payKey = ResourceUtils.getString("lg_pay_key", payKey);
        }

        private static void parseFromThirdConfig() {
            payKey = ThirdParamsConfigManager.jsonObject.optString("lg_pay_key", payKey);
        }


        public static String getPayKey() {
            return payKey;
        }
    }

    /**
     * 推送配置
     */
    public static final class PushConfig {

        private static boolean isOpenDebug = false;

        private static String umeng_app_key = "";
        private static String umeng_message_secret = "";
        private static String hw_app_id = "";
        private static String hw_app_key = "";
        private static String xm_app_id = "";
        private static String xm_app_key = "";
        private static String mz_app_id = "";
        private static String mz_app_key = "";
        private static String oppo_app_key = "";
        private static String oppo_app_secret = "";
        private static String vivo_app_id = "";
        private static String vivo_app_key = "";

        private static void parse() {
            // Unlike the other push fields, the debug switch gets a literal false as its default
            // rather than its current value.
            isOpenDebug = ResourceUtils.getBoolean("lg_push_debug_switch", false);

            hw_app_id = ResourceUtils.getString("huawei_appId", hw_app_id);
            hw_app_key = ResourceUtils.getString("huawei_app_key", hw_app_key);

            umeng_app_key = ResourceUtils.getString("umeng_app_key", umeng_app_key);
            umeng_message_secret = ResourceUtils.getString("umeng_message_secret", umeng_message_secret);

            xm_app_id = ResourceUtils.getString("xiaomi_push_app_id", xm_app_id);
            xm_app_key = ResourceUtils.getString("xiaomi_push_app_key", xm_app_key);

            mz_app_id = ResourceUtils.getString("meizu_push_app_id", mz_app_id);
            mz_app_key = ResourceUtils.getString("meizu_push_app_key", mz_app_key);

            oppo_app_key = ResourceUtils.getString("oppo_push_app_key", oppo_app_key);
            oppo_app_secret = ResourceUtils.getString("oppo_push_app_secret", oppo_app_secret);

            vivo_app_id = ResourceUtils.getString("vivo_app_id", vivo_app_id);
            vivo_app_key = ResourceUtils.getString("vivo_api_key", vivo_app_key);
        }

        private static void parseFromThirdConfig() {
            JSONObject jsonObject = ThirdParamsConfigManager.jsonObject;

            // A JSON without this key sets the debug switch to false on every init, while the
            // other push keys keep their earlier values when absent.
            isOpenDebug = jsonObject.optBoolean("lg_push_debug_switch", false);

            hw_app_id = jsonObject.optString("huawei_appId", hw_app_id);
            hw_app_key = jsonObject.optString("huawei_app_key", hw_app_key);

            umeng_app_key = jsonObject.optString("umeng_app_key", umeng_app_key);
            umeng_message_secret = jsonObject.optString("umeng_message_secret", umeng_message_secret);

            xm_app_id = jsonObject.optString("xiaomi_push_app_id", xm_app_id);
            xm_app_key = jsonObject.optString("xiaomi_push_app_key", xm_app_key);

            mz_app_id = jsonObject.optString("meizu_push_app_id", mz_app_id);
            mz_app_key = jsonObject.optString("meizu_push_app_key", mz_app_key);

            oppo_app_key = jsonObject.optString("oppo_push_app_key", oppo_app_key);
            oppo_app_secret = jsonObject.optString("oppo_push_app_secret", oppo_app_secret);

            vivo_app_id = jsonObject.optString("vivo_app_id", vivo_app_id);
            vivo_app_key = jsonObject.optString("vivo_api_key", vivo_app_key);
        }

        public static boolean isDebug() {
            return isOpenDebug;
        }

        public static String getHw_app_id() {
            return hw_app_id;
        }

        public static String getHw_app_key() {
            return hw_app_key;
        }

        public static String getUmeng_app_key() {
            return umeng_app_key;
        }

        public static String getUmeng_message_secret() {
            return umeng_message_secret;
        }

        public static String getXm_app_id() {
            return xm_app_id;
        }

        public static String getXm_app_key() {
            return xm_app_key;
        }

        public static String getMz_app_id() {
            return mz_app_id;
        }

        public static String getMz_app_key() {
            return mz_app_key;
        }

        public static String getOppo_app_secret() {
            return oppo_app_secret;
        }

        public static String getOppo_app_key() {
            return oppo_app_key;
        }

        public static String getVivo_app_id() {
            return vivo_app_id;
        }

        public static String getVivo_app_key() {
            return vivo_app_key;
        }
    }

    /**
     * 登录配置
     */
    public static final class LoginConfig {
        private interface LoginMode {
            int LOGIN_SILENT = 1; //静默登录
            int LOGIN_NORMAL = 2;//显示登录弹窗
        }

        private static boolean mCanShowGuestLoginButton = true;
        private static boolean mAllowGuestLoginSwitch = true;
        // 是否启用账号功能
        private static boolean mIsAccountEnable = false;

        /**
         * Starts at LOGIN_NORMAL (2) and holds only 1 or 2 after parsing. parse clamps unknown
         * integers, and parseFromThirdConfig maps every string to one of the two.
         */
        private static int mLoginMode = LoginMode.LOGIN_NORMAL;
        private static boolean mSilentLoginFailShowToastSwitch = true;
        // 是否使用游戏的昵称系统
        private static boolean mNickNameSystemSwitch = true;

        /**
         * True when the account component is not in the build or the account feature is disabled; the silent and dialog
         * checks both return false in that case, whatever mLoginMode holds.
         */
        public static boolean isNoUserLogin() {
            return !AccountComponent.isInBuild() || !mIsAccountEnable;
        }

        public static boolean isSilentLogin() {
            if (isNoUserLogin()) {
                return false;
            }
            // True only when accounts are usable and the mode is LOGIN_SILENT (1). When
            // isNoUserLogin is true, this and isDialogLogin both return false.
            return mLoginMode == LoginMode.LOGIN_SILENT;
        }

        public static boolean isDialogLogin() {
            if (isNoUserLogin()) {
                return false;
            }
            return mLoginMode == LoginMode.LOGIN_NORMAL;
        }

        /**
         * Returns the stored mode even when isNoUserLogin is true, unlike isSilentLogin and
         * isDialogLogin. Callers that need the mode actually in effect should use those two
         * checks.
         */
        public static int loginMode() {
            return mLoginMode;
        }


        // 一键登录
        private static String mOneKeyCMAppID = "";
        private static String mOneKeyCMAppKey = "";

        private static String mOneKeyCUAppID = "";
        private static String mOneKeyCUAppKey = "";

        private static String mOneKeyCTAppID = "";
        private static String mOneKeyCTAppKey = "";


        private static void parse() {
            // The enable flag is read even without the account component, but isNoUserLogin still
            // reports no login in that case.
            mIsAccountEnable = ResourceUtils.getBoolean("lg_account_enable", mIsAccountEnable);
            // The login mode is only read while the account component is in the build; otherwise mLoginMode keeps its
            // current value.
            if (AccountComponent.isInBuild()){
            // The default passed here is the constant LOGIN_NORMAL, not the current mode.
            mLoginMode = ResourceUtils.getInteger("lg_account_login_mode", LoginMode.LOGIN_NORMAL);
            // Clamps the value: 1 and 2 are kept, and anything else, such as 0 or 3, becomes
            // LOGIN_NORMAL (2).
            if (mLoginMode != LoginMode.LOGIN_NORMAL) {
                if (mLoginMode != LoginMode.LOGIN_SILENT) {
                    mLoginMode = LoginMode.LOGIN_NORMAL;
                }
            }}
            mSilentLoginFailShowToastSwitch = ResourceUtils.getBoolean("lg_account_silent_login_fail_show_toast_switch", mSilentLoginFailShowToastSwitch);
            mNickNameSystemSwitch = ResourceUtils.getBoolean("lg_account_nick_name_system_switch", mNickNameSystemSwitch);
            mAllowGuestLoginSwitch = ResourceUtils.getBoolean("lg_account_guest_login_switch", mAllowGuestLoginSwitch);
            mCanShowGuestLoginButton = ResourceUtils.getBoolean("lg_account_can_show_guest_login_button", mCanShowGuestLoginButton);

            //一键登录
            mOneKeyCMAppID = ResourceUtils.getString("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
            mOneKeyCMAppKey = ResourceUtils.getString("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);

            mOneKeyCUAppID = ResourceUtils.getString("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
            mOneKeyCUAppKey = ResourceUtils.getString("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);

            mOneKeyCTAppID = ResourceUtils.getString("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
            mOneKeyCTAppKey = ResourceUtils.getString("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);

        }

        private static void parseFromThirdConfig() {
            JSONObject jsonObject = ThirdParamsConfigManager.jsonObject;

            // As in parse, the enable flag is read whether or not the account component is in the
            // build.
            mIsAccountEnable = jsonObject.optBoolean("lg_account_enable", mIsAccountEnable);

            if (AccountComponent.isInBuild()) {
                // WINDOW_LOGIN 为弹窗登录，其他值为静默登录
                String login_mode = jsonObject.optString("lg_account_login_mode", "WINDOW_LOGIN");
                // An absent key yields the "WINDOW_LOGIN" fallback, so dialog login is the
                // default. The match is exact, so "window_login" or an empty string selects silent
                // login.
                if ("WINDOW_LOGIN".equals(login_mode)) {
                    mLoginMode = LoginMode.LOGIN_NORMAL;
                } else {
                    mLoginMode = LoginMode.LOGIN_SILENT;
                }
                LogUtils.log(TAG, "跨端提示解析 mLoginMode" + mLoginMode);
            }

            mSilentLoginFailShowToastSwitch = jsonObject.optBoolean("lg_account_silent_login_fail_show_toast_switch", mSilentLoginFailShowToastSwitch);
            mNickNameSystemSwitch = jsonObject.optBoolean("lg_account_nick_name_system_switch", mNickNameSystemSwitch);
            mAllowGuestLoginSwitch = jsonObject.optBoolean("lg_account_guest_login_switch", mAllowGuestLoginSwitch);
            mCanShowGuestLoginButton = jsonObject.optBoolean("lg_account_can_show_guest_login_button", mCanShowGuestLoginButton);

            //一键登录
            mOneKeyCMAppID = jsonObject.optString("lg_account_one_key_app_id_cm", mOneKeyCMAppID);
            mOneKeyCMAppKey = jsonObject.optString("lg_account_one_key_app_key_cm", mOneKeyCMAppKey);

            mOneKeyCUAppID = jsonObject.optString("lg_account_one_key_app_id_cu", mOneKeyCUAppID);
            mOneKeyCUAppKey = jsonObject.optString("lg_account_one_key_app_key_cu", mOneKeyCUAppKey);

            mOneKeyCTAppID = jsonObject.optString("lg_account_one_key_app_id_ct", mOneKeyCTAppID);
            mOneKeyCTAppKey = jsonObject.optString("lg_account_one_key_app_key_ct", mOneKeyCTAppKey);

        }

        public static boolean canShowToastWhenSilentLoginFail() {
            return mSilentLoginFailShowToastSwitch;
        }

        public static boolean isUseNickNameSystem() {
            return mNickNameSystemSwitch;
        }

        public static boolean isAllowGuestLoginSwitch() {
            return mAllowGuestLoginSwitch;
        }

        public static boolean canShowGuestLoginButton() {
            return mCanShowGuestLoginButton;
        }

        //一键登录
        public static String oneKeyCMAppID() {
            return mOneKeyCMAppID;
        }

        public static String getOneKeyCMAppKey() {
            return mOneKeyCMAppKey;
        }

        public static String oneKeyCUAppID() {
            return mOneKeyCUAppID;
        }

        public static String getOneKeyCUAppKey() {
            return mOneKeyCUAppKey;
        }

        public static String oneKeyCTAppID() {
            return mOneKeyCTAppID;
        }

        public static String getOneKeyCTAppKey() {
            return mOneKeyCTAppKey;
        }
    }


    /**
     * 悬浮球配置
     */
    public static final class DanJuanConfig {

        // 是否开启悬浮球
        private static boolean mDanJuanFloatBallSwitch = false;


        public static boolean isOpenFloatBall() {
            return mDanJuanFloatBallSwitch;
        }


    }

    /**
     * 广告配置
     */
    public final static class AdConfig {
        /**
         * Null until parse stores a bidding config or getClientBiddingConfig loads the stored
         * copy; the null state is what triggers that load.
         */
        private static String clientBiddingConfig;

        /**
         * Does nothing when the argument is null or has no "ad_config" object. optJSONObject also
         * returns null for a non-object value. In those cases both the in-memory and the stored
         * values stay as they were.
         */
        public static void parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return;
            }
            JSONObject ad_config = jsonObject.optJSONObject("ad_config");
            if (ad_config == null) {
                return;
            }
            parseClientBiddingConfig(ad_config);
        }

        private static void parseClientBiddingConfig(JSONObject ad_config) {
            JSONObject bidding_conf = ad_config.optJSONObject("bidding_conf");
            if (bidding_conf != null) {
                // The object is serialized to a string and kept both in memory and under the
                // "CBConfig" entry of the SPUtils store. getClientBiddingConfig reads that entry
                // when the in-memory copy is null.
                clientBiddingConfig = bidding_conf.toString();
                getSp().put("CBConfig", clientBiddingConfig);
            }
        }

        public static String getClientBiddingConfig() {
            // Reads the store only while the in-memory value is null. The loaded value, even the
            // "" fallback, is cached, so after that only parse can change the result.
            if (clientBiddingConfig == null) {
                LogUtils.log(TAG, "ClientBidingAD getClientBiddingConfig from cache");
                clientBiddingConfig = getSp().getString("CBConfig", "");
            }
            return clientBiddingConfig;
        }

        private static SPUtils getSp() {
            // Every call asks SPUtils for the store named "lg_ad_config_client_bidding"; reads and
            // writes both go through this name.
            return SPUtils.getInstance("lg_ad_config_client_bidding");
        }
    }
}
