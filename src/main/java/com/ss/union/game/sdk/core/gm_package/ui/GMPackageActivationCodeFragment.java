/*
 * Dialog in which the user types a six-character activation code. initView limits input to ASCII
 * letters and digits, caps it at six characters and displays it in uppercase. The text watcher
 * enables the commit button only at full length. A tap sends the uppercased text to the network
 * verifier created in initData. On success the UI callback runs, the code is saved and the dialog
 * closes; a rejected-code error shows the tip, and any other failure moves to the lock screen.
 */
package com.ss.union.game.sdk.core.gm_package.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.ui.EditTextLowerToUpper;
import com.ss.union.game.sdk.core.gm_package.GmPackageManager;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeUiCallback;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeVerifyCallback;
import com.ss.union.game.sdk.core.gm_package.c.a.NetActivationVerifier;
import com.ss.union.game.sdk.core.gm_package.c.b.ActivationVerifier;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class GMPackageActivationCodeFragment extends BaseFragment {
    private static final String COMMIT_ENABLED_COLOR = "#FFFFFF";
    private static final String COMMIT_DISABLED_COLOR = "#80FFFFFF";
    /**
     * Used by both the length filter and the enable check, so a submittable input is exactly six
     * characters.
     */
    private static final int CODE_LENGTH = 6;
    private TextView tipsView;
    private EditText codeInput;
    private TextView commitButton;
    /**
     * Set by showActivationCodeDialog before the dialog is shown; a null value only skips the
     * success notification.
     */
    private ActivationCodeUiCallback callback;
    private ActivationVerifier verifier;

    /**
     * Creates the fragment, attaches the callback, then shows it through OperationBuilder.
     */
    public static void showActivationCodeDialog(ActivationCodeUiCallback callback) {
        GMPackageActivationCodeFragment fragment = new GMPackageActivationCodeFragment();
        fragment.setCallback(callback);
        new OperationBuilder(fragment).show();
    }

    public void setCallback(ActivationCodeUiCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_gm_package_activation_code_fragment";
    }

    @Override
    protected void initView() {
        codeInput = (EditText) findViewById("gm_package_activation_code_et");
        tipsView = (TextView) findViewById("gm_package_activation_code_tips");
        commitButton = (TextView) findViewById("gm_package_activation_code_commit");
        // 输入框设置只允许输入数字和字母
        codeInput.setKeyListener(DigitsKeyListener.getInstance("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"));
        // 设置只能输入6个字符
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        // 输入字符小写转大写
        codeInput.setTransformationMethod(new EditTextLowerToUpper());
    }

    @Override
    protected void initData() {
        verifier = new NetActivationVerifier();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transformation only changes how the text is displayed, so the stored text
                // can still hold lowercase letters. toUpperCase makes the sent code match what the
                // user sees: typed "ab12cd" is sent as "AB12CD".
                String code = codeInput.getText().toString().toUpperCase();
                submitCode(code);
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit. Length 6 enables the button; any other length, for example
                // after a character is deleted, disables it and hides the error tip.
                updateCommitState(s.length() == CODE_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateCommitState(boolean isEnable) {
        if (isEnable) {
            commitButton.setEnabled(true);
            commitButton.setTextColor(Color.parseColor(COMMIT_ENABLED_COLOR));
        } else {
            commitButton.setEnabled(false);
            // Hiding the tip here clears an earlier rejection message as soon as the user changes
            // the code.
            setTipsVisible(false);
            commitButton.setTextColor(Color.parseColor(COMMIT_DISABLED_COLOR));
        }
    }

    private void setTipsVisible(boolean isVisible) {
        if (tipsView != null) {
            tipsView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    private void submitCode(String code) {
        // The loading view stays up until one of the two callback branches hides it.
        showLoading();
        verifier.verify(code, new ActivationCodeVerifyCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                LogDevKitUtils.logGmPackage("activation verify success callback is null ? " + (callback == null));
                if (callback != null) {
                    callback.onSuccess();
                }
                // The code is saved only after the caller's callback has run, and back() closes
                // the dialog last.
                GmPackageManager.saveActivationCode(code);
                back();
            }

            @Override
            public void onFail(int code, String message) {
                hideLoading();
                LogDevKitUtils.logGmPackage("activation verify fail " + (callback == null));
                // Only the invalid-code error keeps the dialog open with its tip shown. Network
                // and other server failures send the user to the lock fragment, where back
                // navigation is blocked.
                if (code == ActivationVerifier.INVALID_CODE_ERROR) {
                    setTipsVisible(true);
                } else {
                    navigation(GmPackageLockFragment.newInstance());
                }
            }
        });
    }

}
