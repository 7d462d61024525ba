/*
 * Opens the guest phone-binding dialog by one of two routes. When VCenterManager is enabled, it
 * hands off to a VBridgeFragment that carries the close-button flag and api type 2. Otherwise the
 * base class authorizes the carrier phone number, and the callback either shows this one-key
 * fragment or falls back to NormalBindFragment. Once shown, the fragment gives BaseOneKeyFragment
 * its bind text keys, the bind event and api type 2, and sends both the other-way action and
 * failed authorization to the normal bind form.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.os.Bundle;

import com.ss.union.game.sdk.account.event.EventReporter;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.gamecenter.VBridgeFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalBindFragment;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.vcenter.VCenterManager;

/**
 * 游客一键绑定手机号二级弹框
 */
public class OneKeyBindFragment extends BaseOneKeyFragment {


    /**
     * fragment is the host dialog to navigate from; when it is null, each destination is shown
     * through a new OperationBuilder instead.
     */
    public static void open(final BaseFragment fragment, final boolean showCloseBtn) {
        if (AccountServiceImpl.loginBoxPopCallBack != null) {
            AccountServiceImpl.loginBoxPopCallBack.onPreparePop();
        }
        // The login privacy checkbox is reset to unchecked on every open, before either route is
        // taken.
        LGPrivacyPolicyManager.setLoginPrivacyChecked(false);
        if (VCenterManager.getInstance().isEnabled()) {
            VBridgeFragment vBridgeFragment = new VBridgeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_SHOW_CLOSE_BTN", showCloseBtn);
            // Api type 2 is the same value getApiType returns for this fragment.
            bundle.putInt("KEY_API_TYPE", 2);
            vBridgeFragment.setArguments(bundle);
            if (fragment != null) {
                fragment.navigation(vBridgeFragment);
            } else {
                new OperationBuilder(vBridgeFragment).show();
            }
        } else {
            // Success, failure and timeout each report guest_binding_acquire_phone_result first;
            // only success leads to the one-key screen, while the other two fall back to the
            // normal bind form.
            authorize(new IAuthorizeCallBack() {
                @Override
                public void onSuccess(String phoneNum, String authCode) {
                    EventReporter.reportResult("guest_binding_acquire_phone_result", true);
                    navigateTo(fragment, showCloseBtn);
                }

                @Override
                public void onFail(String phoneNum, String authCode) {
                    EventReporter.reportResult("guest_binding_acquire_phone_result", false);
                    NormalBindFragment.open(fragment, showCloseBtn);
                }

                @Override
                public void onTimeout() {
                    EventReporter.reportResult("guest_binding_acquire_phone_result", false);
                    NormalBindFragment.open(fragment, showCloseBtn);
                }
            });
        }
    }

    /**
     * Builds a fresh instance for each navigation, so its arguments carry the close-button flag
     * that was passed to open.
     */
    private static void navigateTo(BaseFragment fragment, boolean showCloseBtn) {
        if (fragment != null) {
            fragment.navigation(newInstance(showCloseBtn));
        } else {
            new OperationBuilder(newInstance(showCloseBtn)).show();
        }
    }

    private static OneKeyBindFragment newInstance(boolean showCloseBtn) {

        OneKeyBindFragment oneKeyBindFragment = new OneKeyBindFragment();
        Bundle args = new Bundle();
        // Stored under key_is_show_close_btn, a different key from the KEY_SHOW_CLOSE_BTN used in
        // the bridge bundle.
        args.putBoolean("key_is_show_close_btn", showCloseBtn);
        oneKeyBindFragment.setArguments(args);
        return oneKeyBindFragment;
    }

    /**
     * Runs the base handling first, then reports phone_bind_login.
     */
    @Override
    protected void onCarrierQueryResult(LGCarrierQueryResult result) {
        super.onCarrierQueryResult(result);
        EventReporter.reportEvent("phone_bind_login");
    }

    @Override
    protected String getTitleText() {
        return "lg_login_bind_account";
    }

    @Override
    protected String getPhoneText() {
        return "lg_login_bind_current_phone";
    }

    @Override
    protected String getOtherWayText() {
        return "lg_login_bind_other_account";
    }

    @Override
    protected void goToNormal() {
        NormalBindFragment.open(this, isShowCloseBtn());
    }

    /**
     * A failed authorization inside the shown dialog falls back to the normal bind form and keeps
     * this instance's close-button flag.
     */
    @Override
    protected void onAuthFailed(String phoneNum, String authCode) {
        NormalBindFragment.open(this, isShowCloseBtn());
    }

    @Override
    protected void onSkip() {

    }

    @Override
    protected int getApiType() {
        return 2;
    }
}
