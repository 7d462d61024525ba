/*
 * Runs as one initialization flow step that asks the server for privacy configuration and decides
 * whether to hold initialization behind a privacy popup. doIt posts the request with package,
 * version, SDK and app id parameters. The response callback stores protocol URLs, permission tip
 * texts, and service and ad configuration through LGPrivacyPolicyManager and the config parsers. A
 * stored agreement flag skips the popup; otherwise the server's use_privacy_popup flag chooses
 * between showing PrivacyPolicyFragment and moving on. Each branch, including a network error,
 * ends in proceedAfterPrivacy, which calls finish on the main thread so the flow can continue.
 */
package com.ss.union.game.sdk.core.init.step;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.init.fragment.PrivacyPolicyFragment;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.json.JSONObject;

/**
 * 获取隐私协议那项配置是否需要隐私弹窗
 */
public class PrivacyPolicyInit extends FlowItem {
    @Override
    public void doIt() {
        // The step stays open until finish is called from proceedAfterPrivacy; returning from doIt
        // does not complete it.
        requestPrivacyConfig();
    }

    /**
     * 请求隐私协议配置
     */
    private void requestPrivacyConfig() {
        // Records a PRIVACY detection event in PASS state before the request is sent; a second
        // report is made in proceedAfterPrivacy when the step ends.
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "\u9690\u79c1\u5f39\u7a97\u8c03\u7528\uff0c\u68c0\u6d4b\u672a\u901a\u8fc7", LGDetectionConstant.DetectionState.PASS);
        // The request is asynchronous, so completing the step depends entirely on one of the two
        // callbacks below.
        CoreNetClient.post(CoreUrls.Privacy.URL_PRIVACY_POLICY_CONFIG)
                .param("device_platform", "android")// 传入平台
                .param("package", ConfigManager.PackageConfig.getPackageName())// 传入当前的包名
                .param("version_name", DeviceUtils.getVersionName())// 传入当前版本号
                .param("version_code", DeviceUtils.getVersionCode())// 传入当前版本code
                .param("sdk_version", String.valueOf(SDKVersion.LG_SDK_VERSION_CODE))// 传入当前sdkversionCode
                .param("app_id", AppIdManager.lgAppID())// 传入当前的 lg_app_id
                .api(new ICoreNetCallback() {
                    @Override
                    public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                        // Casts the generic request and response to the POST-specific types that
                        // the handled variants take.
                        onNetErrorHandled((ACoreRequestPost) request, response);
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                        onNetSuccessHandled((ACoreRequestPost) request, response);
                    }

                    public void onNetErrorHandled(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // A failed request is handled as if the server had said no popup, so
                        // initialization goes on after a network failure.
                        handlePrivacyConfig(false);
                    }

                    public void onNetSuccessHandled(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // Stays false unless privacy_config is present and sets use_privacy_popup
                        // to true; optBoolean also gives false for a missing or non-boolean value.
                        boolean usePrivacyPopup = false;
                        try {
                            // Expected shape is {data: {privacy_config: {...}, ...}}; a missing
                            // object at any level skips the work under it, and any exception is
                            // swallowed by the catch below with usePrivacyPopup keeping its value
                            // so far.
                            JSONObject data = response.data.optJSONObject("data");
                            if (data != null) {
                                JSONObject jsonObject = data.optJSONObject("privacy_config");
                                if (jsonObject != null) {
                                    usePrivacyPopup = jsonObject.optBoolean("use_privacy_popup");
                                    String userProtocol = jsonObject.optString("user_protocol");
                                    // Each URL is saved only when non-empty, so a missing field
                                    // keeps the value stored by an earlier run.
                                    if (!TextUtils.isEmpty(userProtocol)) {//服务端配置的用户协议
                                        LGPrivacyPolicyManager.saveServerUserProtocolUrl(userProtocol);
                                    }
                                    String privacyProtocol = jsonObject.optString("privacy_protocol");
                                    if (!TextUtils.isEmpty(privacyProtocol)) {//服务端配置的隐私协议
                                        LGPrivacyPolicyManager.saveServerPrivacyProtocolUrl(privacyProtocol);
                                    }

                                    String identifyProtocol = jsonObject.optString("identify_protocol");
                                    if (!TextUtils.isEmpty(identifyProtocol)) {//服务端配置的身份认证协议
                                        LGPrivacyPolicyManager.saveServerIdentifyProtocolUrl(identifyProtocol);
                                    }

                                    // Unlike the URLs, this flag is always written, so a missing
                                    // field resets the stored value to false.
                                    boolean isNewPersonalProtect = jsonObject.optBoolean("is_new_personal_protect_protocol",false);//服务端配置的是否是新的个人信息保护协议
                                    LGPrivacyPolicyManager.saveIsNewPersonalProtectProtocol(isNewPersonalProtect);


                                    //权限弹窗文案
                                    JSONObject permissionTexts = jsonObject.optJSONObject("permission_texts");
                                    // Tip texts follow the same non-empty rule as the URLs; the
                                    // getters in LGPrivacyPolicyManager fall back to bundled
                                    // resource strings when nothing was ever stored.
                                    if (permissionTexts != null) {
                                        String permission_location_tip = permissionTexts.optString("permission_location_tip");
                                        String permission_phone_state_tip = permissionTexts.optString("permission_phone_state_tip");
                                        String permission_external_storage_tip = permissionTexts.optString("permission_external_storage_tip");
                                        if (!TextUtils.isEmpty(permission_location_tip)) {
                                            LGPrivacyPolicyManager.savePermissionLocationTipText(permission_location_tip);
                                        }

                                        if (!TextUtils.isEmpty(permission_phone_state_tip)) {
                                            LGPrivacyPolicyManager.savePermissionPhoneStateTipText(permission_phone_state_tip);
                                        }
                                        if (!TextUtils.isEmpty(permission_external_storage_tip)) {
                                            LGPrivacyPolicyManager.savePermissionExternalStorageTipText(permission_external_storage_tip);
                                        }
                                    }
                                }

                                // 解析服务配置和广告配置
                                SdkServiceConfig.getDefault().parse(data);
                                // Service and ad configuration are parsed from the same data
                                // object whether or not privacy_config was present.
                                ConfigManager.AdConfig.parse(data);
                            }

                        } catch (Throwable e) {

                        }

                        // Checked after parsing so that server config is still saved for users who
                        // already agreed; for them the popup is skipped whatever use_privacy_popup
                        // says.
                        if (isPrivacyAgreed()) {
                            proceedAfterPrivacy();
                        } else {
                            handlePrivacyConfig(usePrivacyPopup);
                        }
                    }
                });
    }

    /**
     * 处理隐私协议配置
     * usePrivacyPopup为false的时候，跳过隐私弹窗
     * usePrivacyPopup为true的时候，显示隐私弹窗
     * 
     * @param usePrivacyPopup 是否使用隐私弹窗
     */
    private void handlePrivacyConfig(boolean usePrivacyPopup) {
        // 判断是否需要隐私弹窗
        if (usePrivacyPopup) {
            showPrivacyPopup();
        } else {
            proceedAfterPrivacy();
        }

    }

    /**
     * Public so it can be re-entered from the lifecycle callback in waitForActivity; with no top
     * activity there is nothing to host the fragment, so display is deferred.
     */
    public void showPrivacyPopup() {

        if (ActivityUtils.getTopActivity() == null) {
            waitForActivity();
        } else {
            // 直接显示隐私弹窗
            // 弹窗期间不计入初始化耗时
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Popup time is excluded from CoreInit timing between ignoreStart here and
                    // ignoreEnd in onComplete; the two calls must stay paired.
                    InitTime.getInstance().ignoreStart("CoreInit");
                    PrivacyPolicyFragment.show(new PrivacyPolicyFragment.PrivacyCallback() {
                        @Override
                        public void onComplete() {
                            // 弹窗结束，恢复计入耗时
                            InitTime.getInstance().ignoreEnd("CoreInit");
                            // The flow resumes only after the user completes the popup.
                            proceedAfterPrivacy();
                        }
                    });
                }
            });
        }
    }

    private void waitForActivity() {
        // 等待页面创建后再显示隐私弹窗
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Unregisters before showing so this callback fires once; showPrivacyPopup checks
                // the top activity again and registers a new callback if there is still none.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                showPrivacyPopup();
            }

        });
    }

    /**
     * Posts to the main thread so finish runs there whether it is reached from the network
     * callback or from the popup.
     */
    private void proceedAfterPrivacy() {
        // 在主线程结束当前步骤
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "\u9690\u79c1\u5f39\u7a97\u56de\u8c03\u6210\u529f\uff0c\u68c0\u6d4b\u672a\u901a\u8fc7", LGDetectionConstant.DetectionState.PASS);
                finish();
            }
        });

    }

    /**
     * 返回是否隐私协议是否已同意
     *
     * @return false：未同意，true：已同意
     */
    private boolean isPrivacyAgreed() {
        try {
            // Reads the same lg_init_config preferences file that LGPrivacyPolicyManager writes;
            // any read failure counts as not agreed, leaving the decision to the server flag.
            SPUtils sp = SPUtils.getInstance("lg_init_config");
            return sp.getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable e) {

        }
        return false;
    }

    @Override
    public String toString() {
        // Returns a fixed step name in place of the default class-and-hash form.
        return "PrivacyPolicyInit";
    }
}
