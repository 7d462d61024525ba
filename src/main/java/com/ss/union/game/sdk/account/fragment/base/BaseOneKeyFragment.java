/*
 * Builds a carrier one-key page around a masked number that the static authorize step caches
 * before the page opens. initView binds the views, and initData fills them from the subclass's
 * resource names and the cached number. initListener wires four actions: the privacy box writes
 * the shared consent flag, the login button fetches a carrier token and passes it through
 * onCarrierQueryResult, the other-way link calls goToNormal, and the close icon reports a cancel
 * for getApiType. A successful server login closes the page and hands the user to
 * AccountServiceImpl with that same trigger.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bytedance.sdk.account.platform.base.AuthorizeFramework;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.login.PhoneLoginContract;
import com.ss.union.game.sdk.account.net.LGAccountNetCallback;
import com.ss.union.game.sdk.account.net.LGAccountNetManager;
import com.ss.union.game.sdk.account.result.AccountResultCode;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.log.GameLogger;

/**
 * One-key carrier login page: shows this SIM's masked number and logs in with it. Subclasses give
 * the texts (resource names), the login trigger (1 login, 2 bind, 3 switch) and the fallbacks to
 * the normal login page.
 */
public abstract class BaseOneKeyFragment extends BaseFragment {
    /**
     * Read in initArgument; when the key is absent the close button stays visible.
     */
    private static final String KEY_IS_SHOW_CLOSE_BTN = "key_is_show_close_btn";

    /**
     * Static, so it is shared by every one-key page and subclass and outlives a page instance. It
     * is written only on a successful authorize, so run authorize before opening the page;
     * otherwise initData shows whatever an earlier call left, or nothing before the first success.
     */
    private static String maskedPhone;

    private boolean showCloseBtn = true;
    private TextView titleView;
    private TextView phoneDescView;
    private TextView phoneView;
    private TextView otherWayView;
    private View loginButton;
    private View closeButton;
    private CheckBox privacyCheckBox;

    /**
     * Asks the carrier for this SIM's masked number; success caches it for the page.
     */
    protected static void authorize(IAuthorizeCallBack callBack) {
        String phone = null;
        try {
            // Any Throwable from the carrier library, including linkage errors, is only logged,
            // and phone stays null so the empty check below reports a failure.
            phone = AuthorizeFramework.getMaskedPhone();
        } catch (Throwable e) {
            GameLogger.log("one key getMaskedPhone fail: " + e);
        }
        // Null and empty both count as failure; onFail then gets that null or empty value, and the
        // auth code is an empty string in both branches.
        if (TextUtils.isEmpty(phone)) {
            callBack.onFail(phone, "");
        } else {
            // Cached only on success, so a failed lookup keeps the number from an earlier success.
            maskedPhone = phone;
            callBack.onSuccess(phone, "");
        }
    }

    protected abstract String getTitleText();

    protected abstract String getPhoneText();

    protected abstract String getOtherWayText();

    protected abstract void goToNormal();

    protected abstract void onAuthFailed(String phoneNum, String authCode);

    protected abstract void onSkip();

    protected abstract int getApiType();

    protected boolean isShowCloseBtn() {
        return showCloseBtn;
    }

    /**
     * A carrier token logs the number in on the SDK server; without one the normal page takes over.
     */
    protected void onCarrierQueryResult(LGCarrierQueryResult result) {
        // The subclass decides what a missing token means, for example falling back to the normal
        // page.
        if (!result.success) {
            onAuthFailed(result.phoneNum, result.authCode);
            return;
        }
        // Captured once so the server call and the success report use the same trigger.
        final int apiType = getApiType();
        showLoading();
        LGAccountNetManager.loginWithLoginType(apiType, LGAccountConstant.LoginType.LOGIN_TYPE_PHONE, new LGAccountNetCallback() {
            @Override
            public void onSuccess(User user) {
                hideLoading();
                // A user returned without a mobile gets the cached masked number, so the game
                // still sees a number.
                if (TextUtils.isEmpty(user.mobile)) {
                    user.mobile = maskedPhone;
                }
                // The page closes before the success report goes out, so it is gone when the
                // game's callback runs.
                close();
                AccountServiceImpl.getInstance().onLoginSuccess(user, apiType);
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the page stays open with a toast, so the user can retry or take the
                // other way.
                hideLoading();
                PhoneLoginContract.showFailToast(code, msg);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_one_key_login";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Missing arguments keep the default of showing the close button.
        if (arguments != null) {
            showCloseBtn = arguments.getBoolean(KEY_IS_SHOW_CLOSE_BTN, true);
        }
        return true;
    }

    @Override
    protected void initView() {
        titleView = findViewById("lg_one_key_title");
        phoneDescView = findViewById("lg_one_key_phone_desc");
        phoneView = findViewById("lg_one_key_phone");
        otherWayView = findViewById("lg_one_key_other_way");
        loginButton = findViewById("lg_one_key_login_btn");
        closeButton = findViewById("lg_one_key_close");
        privacyCheckBox = findViewById("lg_one_key_privacy_cb");
    }

    @Override
    protected void initData() {
        // The subclass returns resource names; they are resolved to text here.
        titleView.setText(ResourceUtils.getString(getTitleText()));
        phoneDescView.setText(ResourceUtils.getString(getPhoneText()));
        otherWayView.setText(ResourceUtils.getString(getOtherWayText()));
        phoneView.setText(maskedPhone);
        // Goes through the overridable isShowCloseBtn rather than the field, so a subclass can
        // force the choice.
        closeButton.setVisibility(isShowCloseBtn() ? View.VISIBLE : View.GONE);
        // The box mirrors the shared consent flag that NormalLoginFragment also reads, and the
        // listener below writes changes back to it.
        privacyCheckBox.setChecked(LGPrivacyPolicyManager.isLoginPrivacyChecked());
    }

    @Override
    protected void initListener() {
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LGPrivacyPolicyManager.setLoginPrivacyChecked(isChecked);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is refused with a toast until consent is given, before any token is
                // fetched.
                if (!LGPrivacyPolicyManager.isLoginPrivacyChecked()) {
                    ToastUtils.getInstance().toast("请先阅读并同意用户协议和隐私政策");
                    return;
                }
                LGCarrierQueryResult result = new LGCarrierQueryResult();
                result.phoneNum = maskedPhone;
                try {
                    // A thrown error leaves authCode null; only the log records it.
                    result.authCode = AuthorizeFramework.getCarrierToken();
                } catch (Throwable e) {
                    GameLogger.log("one key getCarrierToken fail: " + e);
                }
                // A null or empty token gives success false, so onCarrierQueryResult calls
                // onAuthFailed(maskedPhone, authCode) instead of calling the server.
                result.success = !TextUtils.isEmpty(result.authCode);
                onCarrierQueryResult(result);
            }
        });
        otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNormal();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is removed first, then a cancel is reported. For example, apiType 3
                // reports cancelOf(3)'s code and message with trigger 3.
                back();
                AccountResultCode cancel = AccountResultCode.cancelOf(getApiType());
                AccountServiceImpl.getInstance().handleLoginFailure(cancel.getCode(), cancel.getMsg(), getApiType());
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }
}
