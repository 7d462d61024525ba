/*
 * Abstract base for the real-name dialog: subclasses supply the layout and may hook submit clicks
 * and result events. This class reads the entrance type and close flag from the arguments, decides
 * close-button visibility from the game options, checks the input and picks the verification
 * endpoint. On success, events are logged, the listener is told, the window closes, then the
 * window callback and LGRealNameManagerImpl's global handler run. A device-path result is also
 * saved in RealNameStore and RealNameUserManager. A failure keeps the window open for a retry.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig.GameOption;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;
import com.ss.union.game.sdk.core.realName.manager.RealNameUserManager;
import com.ss.union.game.sdk.core.realName.net.RealNameApi;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;

/**
 * Real-name window: name, ID number and agreement box. A logged-in account is verified on the
 * account endpoint, anything else on the device endpoint. The entrance type (100-109) comes in
 * "key_bundle_type"; closing reports -1004.
 */
public abstract class RealNameFragment extends BaseFragment {
    /**
     * The same code and message go to both the window callback and the global handler when the
     * window is closed.
     */
    private static final int CODE_CANCEL = -1004;
    private static final String MSG_CANCEL = "取消实名认证";

    protected EditText mNameEditText;
    protected EditText mIdNumberEditText;
    protected CheckBox mCheckbox;
    private View submitButton;
    private View closeButton;

    /**
     * type and showCloseBtn serve as their own defaults, so a missing key keeps the field value.
     * With no bundle at all, type stays 0 and the close button stays hidden.
     */
    private int type;
    private boolean showCloseBtn;
    /**
     * Set at the first loadData; realNameAuthResult reports the elapsed milliseconds measured from
     * here.
     */
    private long showTime;
    /**
     * Guards loadData so the show event and start time are recorded once per fragment instance.
     */
    private boolean showReported;
    private LGRealNameCallback callback;
    private View.OnClickListener submitEventListener;
    private RealNameEventListener realNameEventListener;

    public void setCallback(LGRealNameCallback callback) {
        this.callback = callback;
    }

    protected void setSubmitEventListener(View.OnClickListener listener) {
        this.submitEventListener = listener;
    }

    protected void setRealNameEvent(RealNameEventListener listener) {
        this.realNameEventListener = listener;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            type = bundle.getInt("key_bundle_type", type);
            showCloseBtn = bundle.getBoolean("key_show_close_btn", showCloseBtn);
        }
        return true;
    }

    @Override
    protected void initView() {
        mNameEditText = findViewById("lg_real_name_name_input");
        mIdNumberEditText = findViewById("lg_real_name_id_input");
        mCheckbox = findViewById("lg_real_name_agreement_cb");
        submitButton = findViewById("lg_real_name_submit");
        closeButton = findViewById("lg_real_name_close");
    }

    @Override
    protected void initData() {
        // Closability comes from the device config in no-login mode and from the account config
        // otherwise.
        boolean closable = ConfigManager.LoginConfig.isNoUserLogin()
                ? GameOption.AntiAddiction.Device.isRealNameWindowCanClose()
                : GameOption.AntiAddiction.Account.isRealNameWindowCanClose();
        // The button shows only when the caller allows it and either type is 108 or the config
        // says closable. For example, showCloseBtn true, type 101 and closable false hide it,
        // while type 108 shows it whatever the config says. showCloseBtn false always hides it.
        closeButton.setVisibility(showCloseBtn && (type == 108 || closable) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    RealNameLogEvent.realNameWindowNameInputClick();
                }
            }
        });
        mIdNumberEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    RealNameLogEvent.realNameWindowIDNumberInputClick();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass hook runs before submit, so it fires even when validation then
                // rejects the input.
                RealNameLogEvent.realNameWindowSubmitClick();
                if (submitEventListener != null) {
                    submitEventListener.onClick(v);
                }
                submit();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealNameLogEvent.closeRealNameWindow(type);
                // Closing counts as a cancel: the window callback and the global handler both
                // receive -1004.
                back();
                if (callback != null) {
                    callback.onFail(CODE_CANCEL, MSG_CANCEL);
                }
                LGRealNameManagerImpl.getInstance().globalRealNameFail(CODE_CANCEL, MSG_CANCEL);
            }
        });
    }

    /**
     * Runs again after each rotation; the show event is sent once per window.
     */
    @Override
    protected void loadData() {
        if (showReported) {
            return;
        }
        showReported = true;
        showTime = System.currentTimeMillis();
        // Only 100, 101 and 102 log a show event here. Other types, such as 108, log none but
        // still set showTime.
        if (type == 100) {
            RealNameLogEvent.deviceRealNameWindowShowBeiDong();
        } else if (type == 101) {
            RealNameLogEvent.accountNonGuestRealNameWindowShowBeiDong();
        } else if (type == 102) {
            RealNameLogEvent.accountGuestRealNameWindowShowBeiDong();
        }
    }

    @Override
    protected boolean onBackPressed() {
        return true;
    }

    private void submit() {
        // Input is trimmed first, so a name of only spaces counts as empty.
        String name = mNameEditText.getText().toString().trim();
        String idNumber = mIdNumberEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstance().toast("请输入姓名");
            return;
        }
        // Only the length is checked: any 15- or 18-character string passes and is left to the
        // server, while 16 or 17 characters get a toast.
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            ToastUtils.getInstance().toast("请输入正确的身份证号");
            return;
        }
        // Checks run in the order name, ID length, agreement, and only the first problem is
        // toasted.
        if (!mCheckbox.isChecked()) {
            ToastUtils.getInstance().toast("请先阅读并同意实名认证协议");
            return;
        }
        showLoading();
        // The account endpoint is used only when login is in use and an account is logged in;
        // otherwise the device endpoint is used. The choice is captured now, so a login change
        // during the request does not change how the result is stored.
        final boolean accountMode = !ConfigManager.LoginConfig.isNoUserLogin() && LGAccountDataUtil.isLogined();
        LGRealNameCallback resultCallback = new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
                hideLoading();
                // Only the device path stores results here: the verified and adult flags go to
                // RealNameStore, and the adult flag also goes to RealNameUserManager.
                if (!accountMode) {
                    RealNameStore.DeviceFlagStore.setDeviceVerified(isRealNameValid);
                    RealNameStore.DeviceFlagStore.setDeviceAdult(isAdult);
                    RealNameUserManager.setAdult(isAdult);
                }
                onRealNameSuccess(isRealNameValid, isAdult, rewardInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                hideLoading();
                // On failure the loading state is hidden but the window stays open for another
                // try.
                onRealNameFail(code, msg);
            }
        };
        if (accountMode) {
            RealNameApi.validateIdentify(idNumber, name, resultCallback);
        } else {
            RealNameApi.verifyRealName(idNumber, name, resultCallback);
        }
    }

    /**
     * Closes the whole page stack: a login-or-real-name choice under this window is done too.
     */
    private void onRealNameSuccess(boolean isRealNameValid, boolean isAdult, LGRealNameRewardInfo rewardInfo) {
        RealNameLogEvent.realNameSuccess(isAdult);
        // The duration is cast to int, which holds for windows open under about 24.8 days
        // (Integer.MAX_VALUE ms).
        RealNameLogEvent.realNameAuthResult(true, type, (int) (System.currentTimeMillis() - showTime));
        if (realNameEventListener != null) {
            // Guest state is read at the moment of success from LGAccountDataUtil.
            realNameEventListener.onRealNameSuccess(LGAccountDataUtil.isVisitor(), isAdult);
        }
        // close runs before both callbacks.
        close();
        if (callback != null) {
            callback.onSuccess(isRealNameValid, isAdult, rewardInfo);
        }
        LGRealNameManagerImpl.getInstance().globalRealNameSuccess(isRealNameValid, isAdult, rewardInfo);
    }

    private void onRealNameFail(int code, String msg) {
        // The server message is preferred; an empty one gives a generic text with the code, so
        // code 500 shows 实名认证失败(500).
        ToastUtils.getInstance().toast(TextUtils.isEmpty(msg) ? "实名认证失败(" + code + ")" : msg);
        RealNameLogEvent.realNameFailure(code);
        RealNameLogEvent.realNameAuthResult(false, type, (int) (System.currentTimeMillis() - showTime));
        if (realNameEventListener != null) {
            realNameEventListener.onRealNameFail(code, msg);
        }
    }

    /**
     * Optional subclass hook, called before close on success and on every failure, but not on
     * cancel.
     */
    public interface RealNameEventListener {
        void onRealNameSuccess(boolean isGuest, boolean isAdult);

        void onRealNameFail(int code, String msg);
    }
}
