/*
 * Runs one login page for three triggers chosen by getLoginTrigger, which subclasses override. The
 * trigger is fixed when initArgument builds the phone and OAuth presenters, and it goes into every
 * success and cancel report. The phone flow has two steps: the send button submits the typed
 * number, the presenter answers with showCodePage, which stores the number and starts a resend
 * countdown, and only then does the login button submit the stored number with the typed code. The
 * login, Douyin and visitor buttons first require the shared privacy consent. Success closes the
 * page and hands the user to AccountServiceImpl.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.area.PhoneArea;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.login.OauthLoginContract;
import com.ss.union.game.sdk.account.login.OauthLoginPresenter;
import com.ss.union.game.sdk.account.login.PhoneLoginContract;
import com.ss.union.game.sdk.account.login.PhoneLoginPresenter;
import com.ss.union.game.sdk.account.net.LGAccountNetCallback;
import com.ss.union.game.sdk.account.net.LGAccountNetManager;
import com.ss.union.game.sdk.account.result.AccountResultCode;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

/**
 * Normal login page: phone + SMS code, Douyin, and on the login page a visitor button. The bind
 * and switch pages are the same page with login trigger 2 and 3.
 */
public class NormalLoginFragment extends BaseFragment implements PhoneLoginContract.PhoneLoginView, OauthLoginContract.OauthView {
    private static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";

    private boolean showCloseBtn = true;
    private PhoneLoginPresenter phonePresenter;
    private OauthLoginPresenter oauthPresenter;
    /**
     * Set only by showCodePage, so both stay null until the presenter has accepted a number.
     */
    private String codePhone;
    private String codeArea;
    /**
     * Seconds left before the send button is enabled again; resendTick counts it down.
     */
    private int resendSeconds;

    private TextView titleView;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private View loginButton;
    private View douyinButton;
    private View guestButton;
    private View closeButton;
    private CheckBox privacyCheckBox;

    /**
     * Each run shows the remaining seconds, disables the button, decrements and reposts itself one
     * second later; at zero it restores the label and re-enables the button. For example, 3 shows
     * 3s, 2s and 1s, and the button is enabled again three seconds after the start.
     */
    private final Runnable resendTick = new Runnable() {
        @Override
        public void run() {
            // Guards a run before initView has bound the button.
            if (sendCodeButton == null) {
                return;
            }
            if (resendSeconds > 0) {
                sendCodeButton.setText(resendSeconds + "s");
                sendCodeButton.setEnabled(false);
                resendSeconds--;
                sendCodeButton.postDelayed(this, 1000);
            } else {
                sendCodeButton.setText(ResourceUtils.getString("lg_normal_send_code", "获取验证码"));
                sendCodeButton.setEnabled(true);
            }
        }
    };

    public static void open(BaseFragment fragment, boolean showCloseBtn) {
        show(fragment, new NormalLoginFragment(), showCloseBtn);
    }

    /**
     * Package-private so the bind and switch pages reuse it. With a host fragment the page is
     * pushed onto that flow; with null it is shown as a new operation.
     */
    static void show(BaseFragment fragment, NormalLoginFragment page, boolean showCloseBtn) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_CLOSE_BTN, showCloseBtn);
        page.setArguments(bundle);
        if (fragment != null) {
            fragment.navigation(page);
        } else {
            new OperationBuilder(page).show();
        }
    }

    /**
     * 1 login, 2 bind the visitor, 3 switch.
     */
    protected int getLoginTrigger() {
        return 1;
    }

    protected String getTitleName() {
        return "lg_normal_login_title";
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_normal_login";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            showCloseBtn = arguments.getBoolean(KEY_SHOW_CLOSE_BTN, true);
        }
        // Built here rather than in a field initializer so they pick up the subclass's trigger.
        phonePresenter = new PhoneLoginPresenter(getLoginTrigger());
        phonePresenter.attachView(this);
        oauthPresenter = new OauthLoginPresenter(getLoginTrigger());
        oauthPresenter.attachView(this);
        return true;
    }

    @Override
    protected void initView() {
        titleView = findViewById("lg_normal_title");
        phoneInput = findViewById("lg_normal_phone_input");
        codeInput = findViewById("lg_normal_code_input");
        sendCodeButton = findViewById("lg_normal_send_code_btn");
        loginButton = findViewById("lg_normal_login_btn");
        douyinButton = findViewById("lg_normal_douyin_btn");
        guestButton = findViewById("lg_normal_guest_btn");
        closeButton = findViewById("lg_normal_close");
        privacyCheckBox = findViewById("lg_normal_privacy_cb");
    }

    @Override
    protected void initData() {
        titleView.setText(ResourceUtils.getString(getTitleName()));
        closeButton.setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
        // The visitor button appears only on the plain login page (trigger 1) and only when both
        // config flags allow it.
        boolean showGuest = getLoginTrigger() == 1 && ConfigManager.LoginConfig.canShowGuestLoginButton()
                && ConfigManager.LoginConfig.isAllowGuestLoginSwitch();
        guestButton.setVisibility(showGuest ? View.VISIBLE : View.GONE);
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
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area is always the CHN dialling code; there is no area picker on this page.
                phonePresenter.submitPhone(phoneInput.getText().toString(), PhoneArea.CHN.code);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPrivacy()) {
                    return;
                }
                // Login uses the number stored by showCodePage, not the current input, so editing
                // the phone field after sending a code does not change the number that logs in.
                if (TextUtils.isEmpty(codePhone)) {
                    ToastUtils.getInstance().toast("请先获取验证码");
                    return;
                }
                // The code is trimmed so stray spaces from pasting do not reach the server.
                phonePresenter.loginWithCode(codePhone, codeArea, codeInput.getText().toString().trim());
            }
        });
        douyinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPrivacy()) {
                    oauthPresenter.login();
                }
            }
        });
        guestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPrivacy()) {
                    loginAsVisitor();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is removed, then cancelOf(trigger) is reported; on the switch page that
                // is cancelOf(3) with trigger 3.
                back();
                AccountResultCode cancel = AccountResultCode.cancelOf(getLoginTrigger());
                AccountServiceImpl.getInstance().handleLoginFailure(cancel.getCode(), cancel.getMsg(), getLoginTrigger());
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending tick stops the countdown from posting into a destroyed view; the
        // presenters are then detached from this view.
        if (sendCodeButton != null) {
            sendCodeButton.removeCallbacks(resendTick);
        }
        phonePresenter.detachView();
        oauthPresenter.detachView();
    }

    private boolean checkPrivacy() {
        if (!LGPrivacyPolicyManager.isLoginPrivacyChecked()) {
            ToastUtils.getInstance().toast("请先阅读并同意用户协议和隐私政策");
            return false;
        }
        return true;
    }

    /**
     * Code 50000: the server creates a visitor only after real-name verification, which then
     * retries the visitor login itself.
     */
    private void loginAsVisitor() {
        showLoading();
        LGAccountNetManager.visitorLogin(new LGAccountNetCallback() {
            @Override
            public void onSuccess(User user) {
                hideLoading();
                onLoginSuccess(user);
            }

            @Override
            public void onFail(int code, String msg) {
                hideLoading();
                if (code == 50000) {
                    // The page closes before the real-name step takes over.
                    close();
                    AccountServiceImpl.getInstance().startVisitorLoginAfterRealName();
                } else {
                    PhoneLoginContract.showFailToast(code, msg);
                }
            }
        });
    }

    /**
     * Declared public to satisfy the view interfaces; it only delegates to BaseFragment.
     */
    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
    }

    @Override
    public void showError(int code, String msg) {
        PhoneLoginContract.showFailToast(code, msg);
    }

    @Override
    public void showCodePage(String phone, String area, int resendSeconds) {
        // Stored for the login button, which refuses to submit until these are set.
        codePhone = phone;
        codeArea = area;
        this.resendSeconds = resendSeconds;
        // Removes a pending tick before restarting; without this, a second send would leave two
        // chains running and the count would drop two seconds per second.
        sendCodeButton.removeCallbacks(resendTick);
        resendTick.run();
        codeInput.requestFocus();
    }

    @Override
    public void showLoginError(int code, String msg) {
        PhoneLoginContract.showFailToast(code, msg);
    }

    @Override
    public void onLoginSuccess(User user) {
        // Closes before reporting, and the report carries this page's trigger.
        close();
        AccountServiceImpl.getInstance().onLoginSuccess(user, getLoginTrigger());
    }

    @Override
    public void onLoginSuccess(User user, LGAccountConstant.LoginType loginType) {
        // The OAuth path ignores the login type and takes the same success route as the phone
        // login.
        onLoginSuccess(user);
    }

    @Override
    public void showLoginError(int reason, String msg, LGAccountConstant.LoginType loginType) {
        // OAuth errors get the same toast as phone errors; the login type is not used.
        PhoneLoginContract.showFailToast(reason, msg);
    }
}
