/*
 * Drives phone-number login. submitPhone cleans and validates the number, then either opens the
 * code page directly for virtual numbers or requests an SMS code, possibly after a captcha round
 * that re-sends the request. loginWithCode then logs in with the code: through LGAccountNetManager
 * for virtual numbers, or for other numbers through the account API's quick login followed by a
 * cloud-phone login. The constructor sets up accountApi and captchaManager only while remote
 * config allows account and mobile login, and sendSmsCode and quickLoginCloudPhone re-check those
 * flags. Errors and results reach mView only while it is non-null.
 */
package com.ss.union.game.sdk.account.login;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.account.api.IBDAccountAPIV3;
import com.bytedance.sdk.account.api.call.BaseApiResponse;
import com.bytedance.sdk.account.api.call.MobileApiResponse;
import com.bytedance.sdk.account.impl.BDAccountAPIV3Impl;
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj;
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj;
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback;
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback;
import com.ss.union.game.sdk.account.area.PhoneArea;
import com.ss.union.game.sdk.account.net.LGAccountNetCallback;
import com.ss.union.game.sdk.account.net.LGAccountNetManager;
import com.ss.union.game.sdk.account.report.AcSdkReport;
import com.ss.union.game.sdk.account.virtual.VirtualPhoneHelper;
import com.ss.union.game.sdk.common.mvp.BasePresenter;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.log.GameLogger;

/**
 * 描述: 手机号登录逻辑实现类
 **/
public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.PhoneLoginView> implements PhoneLoginContract.Presenter {

    /**
     * Default resend interval passed to showCodePage for virtual numbers, and whenever the
     * send-code response lacks a positive mResendTime.
     */
    public static final int RESEND_INTERVAL = 30;

    /**
     * Null when either config flag was set at construction or setup threw; sendSmsCode skips its
     * request while this is null.
     */
    private IBDAccountAPIV3 accountApi;

    private int loginType;
    /**
     * Set only when initAccountServices completes; showSecureCaptcha checks it for null before
     * use.
     */
    private com.bytedance.bdturing.a_2 captchaManager;

    public PhoneLoginPresenter(int loginType) {
        this.loginType = loginType;
        // Either flag blocks setup, so codes 7001000 and 7001002 are only logged here; sendSmsCode
        // and quickLoginCloudPhone are where they are shown to the user.
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            GameLogger.log("PhoneLoginPresenter code = 7001000---msg = 线上关闭账号功能");
        } else if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
            GameLogger.log("PhoneLoginPresenter code = 7001002---msg = 线上关闭手机号");
        } else {
            initAccountServices();
        }
    }

    private void initAccountServices() {
        // Any Throwable during setup is swallowed, leaving whichever field was not yet assigned as
        // null. For example, a failure while building captchaConfig leaves accountApi set but
        // captchaManager null.
        try {
            Context applicationContext = GlobalApplicationUtils.getContext();
            accountApi = BDAccountAPIV3Impl.instance();
            com.bytedance.bdturing.c_2 captchaConfig = new com.bytedance.bdturing.c_2.a_2().
                    a(AppIdManager.apAppID()).
                    b(ConfigManager.AppConfig.appName()).
                    c("2.7.4.4").
                    d(applicationContext.getResources().getConfiguration().locale.getLanguage()).
                    e(ConfigManager.AppConfig.appChannel()).
                    a(com.bytedance.bdturing.c_2.b_2.REGION_CHINA).
                    i(AppLogManager.getInstance().getDid()).
                    h(AppLogManager.getInstance().getIid()).
                    a(applicationContext.getApplicationContext()).
                    a(1105);

            captchaManager = com.bytedance.bdturing.a_2.a().a(captchaConfig);
        } catch (Throwable ignore) {
            // 初始化失败时不使用滑块验证
        }
    }

    /**
     * 收到了手机号码，进行验证
     *
     * @param phoneNumber 手机号码
     * @param area        手机号码区域
     */
    @Override
    public void submitPhone(String phoneNumber, String area) {
        // TextUtils.isEmpty treats both null and "" as empty, so neither one reaches replace
        // below.
        if (TextUtils.isEmpty(phoneNumber)) {
            if (mView != null) {
                mView.showError(-1, "手机号不能为空");
            }
            return;
        }
        // Spaces are stripped before validation, so "138 0000 0000" is checked as "13800000000".
        phoneNumber = phoneNumber.replace(" ", "");

        // 判断手机号是否合法
        if (!PhoneArea.isValidPhone(phoneNumber, area)) {
            if (mView != null) {
                mView.showError(-1, "手机号错误");
            }
            return;
        }

        // 台湾：10 位且以 0 开头的手机号去掉开头的 0
        if (PhoneArea.TWN.code.equals(area) && phoneNumber.length() == 10 && phoneNumber.startsWith("0")) {
            // Runs after validation, so PhoneArea.isValidPhone sees the 10-digit form; for
            // example, "0900000000" leaves here as "900000000".
            phoneNumber = phoneNumber.substring(1, phoneNumber.length());
        }

        // 虚拟手机号直接展示验证码页，否则请求短信验证码
        if (VirtualPhoneHelper.isVirtualPhone(phoneNumber)) {
            showCodePage(phoneNumber, area);
        } else {
            sendSmsCode(phoneNumber, area);
        }
    }

    /**
     * 展示code page
     *
     * @param phoneNumber 手机号码
     * @param area        手机号码的区号
     */
    private void showCodePage(final String phoneNumber, final String area) {
        if (mView != null) {
            mView.showCodePage(phoneNumber, area, RESEND_INTERVAL);
        }
    }

    /**
     * 请求验证码
     *
     * @param phoneNumber 手机号码
     * @param area        手机号码的区号
     */
    private void sendSmsCode(final String phoneNumber, final String area) {
        // The flags are re-read on every call, so a flag set after construction still stops the
        // request here; 7001000 takes priority over 7001002.
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            if (mView != null) {
                mView.showError(7001000, "线上关闭账号功能");
            }
            return;
        } else if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
            if (mView != null) {
                mView.showError(7001002, "线上关闭手机号");
            }
            return;
        }
        // When this is null, the method returns without showing loading or any error.
        if (accountApi != null) {
            showLoading();
            // The API receives the number as "area-number"; for example, area "86" and
            // "13800000000" give "86-13800000000".
            accountApi.sendCode2(area + "-" + phoneNumber, 24, new SendCodeCallback() {

                @Override
                public void onNeedSecureCaptcha(BaseApiResponse response) {
                    showSecureCaptcha((MobileApiResponse<SendCodeQueryObj>) response);
                }

                @Override
                public void onSuccess(MobileApiResponse<SendCodeQueryObj> response) {
                    PageStater.V1.onEvent("send_message", "success",
                            "sms_code_page", 0, getPageType());
                    hideLoading();
                    if (mView != null) {
                        // A positive server resend time wins. Zero, a negative value or a missing
                        // response falls back to RESEND_INTERVAL: mResendTime 60 gives 60, and 0
                        // gives 30.
                        if (response != null && response.mobileObj != null && response.mobileObj.mResendTime > 0) {
                            mView.showCodePage(phoneNumber, area, response.mobileObj.mResendTime);
                        } else {
                            mView.showCodePage(phoneNumber, area, RESEND_INTERVAL);
                        }

                    }
                }

                @Override
                public void onError(MobileApiResponse<SendCodeQueryObj> response, int error) {
                    hideLoading();
                    int loginResult;
                    String msg = "";
                    // Without a response object the code becomes -1 and msg stays "", so
                    // getErrorMessage supplies its default network-error text.
                    if (response != null && response.mobileObj != null) {
                        msg = response.mobileObj.mErrorMsg;
                        loginResult = response.mobileObj.mError;
                    } else {
                        loginResult = -1;
                    }
                    AcSdkReport.reportLogin("mobile_phone", false, loginResult);
                    if (mView != null) {
                        mView.showError(loginResult, getErrorMessage(loginResult, msg));
                    }
                }

                // Hides loading and reports a failed login before any captcha is shown. When
                // captchaManager is null, the flow stops after this report and the event.
                public void showSecureCaptcha(final MobileApiResponse<SendCodeQueryObj> response) {
                    hideLoading();
                    AcSdkReport.reportLogin("mobile_phone", false, 3);
                    // 埋点
                    PageStater.V1.onEvent("verification_code", "new_show_slider_verification_code",
                            "", 0, getPageType());
                    if (captchaManager != null) {
                        // The one-int method reports and shows a failure code. The three-argument
                        // method ignores its arguments and calls sendSmsCode again with the same
                        // number, which re-checks the flags and shows loading anew.
                        captchaManager.a(ActivityUtils.getTopActivity(), 2, new com.bytedance.bdturing.b_2() {
                            @Override
                            public void a(int errorCode) {
                                // 埋点
                                PageStater.V1.onEvent("slide_verification_code_result",
                                        "new_slide_verification_code_fail",
                                        "", errorCode, getPageType());
                                if (mView != null) {
                                    mView.showError(errorCode, getErrorMessage(errorCode, "验证失败 " + errorCode));
                                }

                            }

                            @Override
                            public void a(int code, String msg, String token) {
                                // 埋点
                                PageStater.V1.onEvent("slide_verification_code_result",
                                        "new_slide_verification_code_success",
                                        "", 0, getPageType());
                                sendSmsCode(phoneNumber, area);
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * A non-empty server message always wins. Otherwise codes 1201 to 1206 map to fixed texts, and
     * any other code, including -1, gets the lg_net_work_error resource or its built-in fallback.
     * For example, (1206, "") returns the too-frequent text.
     */
    private String getErrorMessage(int error, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }

        switch (error) {
            case 1201:
                return "验证码为空，请重试";
            case 1202:
                return "验证码错误,请重新输入";
            case 1203:
                return "确认验证码正确性，请稍后重试";
            case 1204:
                return "确认验证码发送场景的正确性，联系值周人员";
            case 1205:
                return "验证码发送失败,请稍后重试";
            case 1206:
                return "验证码发送太频繁,请稍后再试";
            default:
                return ResourceUtils.getString("lg_net_work_error", "网络请求失败，请重试");
        }
    }

    /**
     * 通过手机号，验证码进行登录
     *
     * @param phone 手机号码
     * @param area  手机号区号
     * @param code  验证码
     */
    @Override
    public void loginWithCode(String phone, String area, String code) {
        // Virtual numbers log in with the code through LGAccountNetManager; every other number
        // takes the two-step quick login, with the code passed as its token.
        if (VirtualPhoneHelper.isVirtualPhone(phone)) {
            loginWithSmsCode(phone, area, code);
        } else {
            quickLoginCloudPhone(phone, area, code);
        }
    }

    /**
     * 手机号 + 短信验证码 登录
     */
    private void loginWithSmsCode(final String phone, final String area, String code) {
        // Codes rejected by VirtualPhoneHelper.isValidSmsCode never reach the network; they show
        // -1 with the lg_virtual_sms_code_error text.
        if (VirtualPhoneHelper.isValidSmsCode(code)) {
            showLoading();
            LGAccountNetManager.loginWithPhoneCode(phone, code, loginType, new LGAccountNetCallback() {
                @Override
                public void onFail(int code, String msg) {
                    hideLoading();
                    if (mView != null) {
                        mView.showLoginError(code, msg);
                    }
                }

                @Override
                public void onSuccess(User user) {
                    // The stored mobile comes from the phone with spaces removed, passed through
                    // LGAccountDataUtil.getMobileWithRegular, and not from the server's User.
                    user.mobile = LGAccountDataUtil.getMobileWithRegular(phone.replace(" ", ""));
                    hideLoading();
                    if (mView != null) {
                        mView.onLoginSuccess(user);
                    }
                }
            });
        } else {
            if (mView != null) {
                mView.showLoginError(-1, ResourceUtils.getString("lg_virtual_sms_code_error", "验证码输入错误"));
            }
        }
    }

    /**
     * 云手机号快速登录
     */
    private void quickLoginCloudPhone(final String phone, final String area, String token) {
        if (SdkServiceConfig.getDefault().accountComponentConfig.accountDisabled) {
            if (mView != null) {
                mView.showError(7001000, "线上关闭账号功能");
            }
            return;
        } else if (SdkServiceConfig.getDefault().accountComponentConfig.mobileLoginDisabled) {
            if (mView != null) {
                mView.showError(7001002, "线上关闭手机号");
            }
            return;
        }
        showLoading();
        // First step: the account API checks the code for "area-number". Only its success starts
        // the second step, and loading stays on until the second step ends.
        accountApi.quickLogin(area + "-" + phone, token, null, new QuickLoginCallback() {
            @Override
            public void onSuccess(MobileApiResponse<QuickLoginQueryObj> response) {
                // Second step: the stored loginType is sent with LOGIN_TYPE_CLOUD_PHONE to obtain
                // the User; only failures here go to BehaviourCheckReporter.
                LGAccountNetManager.loginWithLoginType(loginType, LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE, new LGAccountNetCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        hideLoading();
                        if (mView != null) {
                            mView.showLoginError(code, msg);
                        }
                        BehaviourCheckReporter.handleAccountApiError(code, msg);
                    }

                    @Override
                    public void onSuccess(User user) {
                        user.mobile = LGAccountDataUtil.getMobileWithRegular(phone.replace(" ", ""));
                        hideLoading();
                        if (mView != null) {
                            mView.onLoginSuccess(user);
                        }
                    }
                });
            }

            @Override
            public void onError(MobileApiResponse<QuickLoginQueryObj> response, int error) {
                hideLoading();
                if (mView != null) {
                    // First-step failures show the API's error code and errorMsg directly, without
                    // getErrorMessage's fallback texts.
                    mView.showLoginError(error, response.errorMsg);
                }
            }
        });
    }

    /**
     * Maps loginType to the page type sent with PageStater events: 1 gives 1, 2 gives 3, 3 gives
     * 2, and any other value falls back to 1. For example, loginType 2 logs page type 3.
     */
    int getPageType() {
        int result = 1;
        switch (loginType) {
            case 1:
                result = 1;
                break;
            case 2:
                result = 3;
                break;
            case 3:
                result = 2;
                break;
            default:
                result = 1;
                break;
        }
        return result;
    }
}
