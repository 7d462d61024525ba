/*
 * Opens the one-key login dialog with api type 1. With VCenterManager enabled, it navigates to a
 * VBridgeFragment that also receives fromAutoLoginFail. Otherwise the base class authorizes the
 * carrier phone number, and the callback either shows this fragment or falls back to
 * NormalLoginFragment. The shown fragment gives BaseOneKeyFragment its login text keys and the
 * phone_click_login event, and sends the other-way action and failed authorization to the normal
 * login form.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.os.Bundle;

import com.ss.union.game.sdk.account.event.EventReporter;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.gamecenter.VBridgeFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.vcenter.VCenterManager;

/**
 * 一键登录弹框
 */
public class OneKeyLoginFragment extends BaseOneKeyFragment {

    /**
     * fromAutoLoginFail reaches only the bridge bundle; the native route and newInstance do not
     * take it.
     */
    public static void open(final BaseFragment fragment, final boolean showCloseBtn, final boolean fromAutoLoginFail) {

        // Any Throwable thrown by the pop callback is swallowed, so it cannot stop the dialog from
        // opening.
        try {
            if (AccountServiceImpl.loginBoxPopCallBack != null) {
                AccountServiceImpl.loginBoxPopCallBack.onPreparePop();
            }
        } catch (Throwable e) {
            //ignored
        }
        // Resets the login privacy checkbox to unchecked each time the dialog is opened.
        LGPrivacyPolicyManager.setLoginPrivacyChecked(false);
        if (VCenterManager.getInstance().isEnabled()) {
            VBridgeFragment vBridgeFragment = new VBridgeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_SHOW_CLOSE_BTN", showCloseBtn);
            bundle.putInt("KEY_API_TYPE", 1);
            bundle.putBoolean("KEY_FROM_AUTO_LOGIN_FAIL", fromAutoLoginFail);
            vBridgeFragment.setArguments(bundle);
            if (fragment != null) {
                fragment.navigation(vBridgeFragment);
            } else {
                new OperationBuilder(vBridgeFragment).show();
            }
        } else {
            // All three callbacks report login_box_acquire_phone_result: true on success and false
            // on failure or timeout, and both of those lead to the normal login form.
            authorize(new IAuthorizeCallBack() {
                @Override
                public void onSuccess(String phoneNum, String authCode) {
                    EventReporter.reportResult("login_box_acquire_phone_result", true);
                    // navigateTo pushes onto the host fragment when there is one; otherwise it
                    // shows a standalone dialog through OperationBuilder.
                    navigateTo(fragment, showCloseBtn);
                }

                @Override
                public void onFail(String phoneNum, String authCode) {
                    EventReporter.reportResult("login_box_acquire_phone_result", false);
                    NormalLoginFragment.open(fragment, showCloseBtn);
                }

                @Override
                public void onTimeout() {
                    EventReporter.reportResult("login_box_acquire_phone_result", false);
                    NormalLoginFragment.open(fragment, showCloseBtn);
                }
            });
        }
    }

    private static void navigateTo(BaseFragment fragment, boolean showCloseBtn) {
        if (fragment != null) {
            fragment.navigation(newInstance(showCloseBtn));
        } else {
            new OperationBuilder(newInstance(showCloseBtn)).show();
        }
    }

    /**
     * The close-button flag travels in the arguments under "key_is_show_close_btn", where
     * isShowCloseBtn() reads it back.
     */
    private static OneKeyLoginFragment newInstance(boolean showCloseBtn) {
        OneKeyLoginFragment oneKeyLoginFragment = new OneKeyLoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_is_show_close_btn", showCloseBtn);
        oneKeyLoginFragment.setArguments(args);
        return oneKeyLoginFragment;
    }

    /**
     * Keeps the base handling and adds the phone_click_login event after it.
     */
    @Override
    protected void onCarrierQueryResult(LGCarrierQueryResult result) {
        super.onCarrierQueryResult(result);
        EventReporter.reportEvent("phone_click_login");
    }

    @Override
    protected String getTitleText() {
        return "lg_login_area_login_game";
    }

    @Override
    protected String getPhoneText() {
        return "lg_login_onekey_login_phone";
    }

    @Override
    protected String getOtherWayText() {
        return "lg_login_other_way";
    }

    @Override
    protected void goToNormal() {
        NormalLoginFragment.open(this, isShowCloseBtn());
    }

    /**
     * This and goToNormal both reopen the normal login form from this fragment with its own
     * close-button flag.
     */
    @Override
    protected void onAuthFailed(String phoneNum, String authCode) {
        NormalLoginFragment.open(this, isShowCloseBtn());
    }

    @Override
    protected void onSkip() {

    }

    /**
     * Same value 1 that open puts under KEY_API_TYPE for the bridge.
     */
    @Override
    protected int getApiType() {
        return 1;
    }
}
