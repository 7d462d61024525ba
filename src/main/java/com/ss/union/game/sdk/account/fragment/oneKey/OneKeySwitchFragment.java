/*
 * Opens the one-key account-switch dialog with api type 3, either through a VBridgeFragment when
 * VCenterManager is enabled or by first authorizing the carrier phone number. A successful
 * authorization shows this fragment, unless the number is the one the current local user already
 * signed in with by phone; in that case the normal switch form opens. Failure and timeout also
 * fall back to NormalSwitchFragment. Text keys are chosen at call time from
 * LGAccountDataUtil.isLogined, so a logged-in user sees one wording and a user who is not logged
 * in sees another.
 */
package com.ss.union.game.sdk.account.fragment.oneKey;

import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.account.event.EventReporter;
import com.ss.union.game.sdk.account.callback.IAuthorizeCallBack;
import com.ss.union.game.sdk.account.fragment.base.BaseOneKeyFragment;
import com.ss.union.game.sdk.account.fragment.gamecenter.VBridgeFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalSwitchFragment;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.result.LGCarrierQueryResult;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.vcenter.VCenterManager;

/**
 * 一键切换账号二级弹框
 */
public class OneKeySwitchFragment extends BaseOneKeyFragment {


    /**
     * When fragment is null, destinations are shown through a new OperationBuilder rather than
     * navigated from a host.
     */
    public static void open(final BaseFragment fragment, final boolean showCloseBtn) {
        if (AccountServiceImpl.loginBoxPopCallBack != null) {
            AccountServiceImpl.loginBoxPopCallBack.onPreparePop();
        }
        LGPrivacyPolicyManager.setLoginPrivacyChecked(false);
        if (VCenterManager.getInstance().isEnabled()) {
            VBridgeFragment vBridgeFragment = new VBridgeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_SHOW_CLOSE_BTN", showCloseBtn);
            bundle.putInt("KEY_API_TYPE", 3);
            vBridgeFragment.setArguments(bundle);
            if (fragment != null) {
                fragment.navigation(vBridgeFragment);
            } else {
                new OperationBuilder(vBridgeFragment).show();
            }
        } else {
            authorize(new IAuthorizeCallBack() {
                @Override
                public void onSuccess(String phoneNum, String authCode) {

                    // Reads the locally stored current user so its phone can be compared with the
                    // number just authorized.
                    User user = LGAccountDataUtil.getCurrentUserLocal();

                    if (user != null) {
                        // Both conditions are needed: a user with a phone login_type and mobile
                        // equal to phoneNum gets the normal form, while the same number under a
                        // non-phone login type still goes on to one-key switching.
                        if ((TextUtils.equals(user.login_type, LGAccountConstant.LoginType.LOGIN_TYPE_CLOUD_PHONE.getName())
                                || TextUtils.equals(user.login_type, LGAccountConstant.LoginType.LOGIN_TYPE_PHONE.getName()))
                                && TextUtils.equals(phoneNum, user.mobile)) {
                            //号码相同不一键切换
                            NormalSwitchFragment.open(fragment, showCloseBtn);
                            // Returning here skips the success report, so this case emits no
                            // scene_switch_account_acquire_phone_result event.
                            return;
                        }
                    }

                    EventReporter.reportResult("scene_switch_account_acquire_phone_result", true);
                    navigateTo(fragment, showCloseBtn);
                }

                @Override
                public void onFail(String phoneNum, String authCode) {
                    // Failure and timeout both report false and fall back to the normal switch
                    // form.
                    EventReporter.reportResult("scene_switch_account_acquire_phone_result", false);
                    NormalSwitchFragment.open(fragment, showCloseBtn);
                }

                @Override
                public void onTimeout() {
                    EventReporter.reportResult("scene_switch_account_acquire_phone_result", false);
                    NormalSwitchFragment.open(fragment, showCloseBtn);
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
     * Creates a new instance for each navigation, carrying the close-button flag under
     * key_is_show_close_btn.
     */
    private static OneKeySwitchFragment newInstance(boolean showCloseBtn) {

        OneKeySwitchFragment oneKeySwitchFragment = new OneKeySwitchFragment();
        Bundle args = new Bundle();
        args.putBoolean("key_is_show_close_btn", showCloseBtn);
        oneKeySwitchFragment.setArguments(args);
        return oneKeySwitchFragment;
    }

    @Override
    protected void onCarrierQueryResult(LGCarrierQueryResult result) {
        super.onCarrierQueryResult(result);
        // phone_switch_login is reported after the base handling.
        EventReporter.reportEvent("phone_switch_login");
    }

    @Override
    protected String getTitleText() {
        // Evaluated each time the text is requested, so the wording follows the login state at
        // that moment; the same test selects the phone text and the other-way text.
        return LGAccountDataUtil.isLogined() ? "lg_login_switch_account" : "lg_login_switch_account_from_visitor_limit";
    }

    @Override
    protected String getPhoneText() {
        return LGAccountDataUtil.isLogined() ? "lg_login_switch_current_phone" : "lg_login_switch_current_phone_from_visitor_limit";
    }

    @Override
    protected String getOtherWayText() {
        return LGAccountDataUtil.isLogined() ? "lg_login_switch_other_account" : "lg_login_switch_other_account_from_visitor_limit";
    }

    @Override
    protected void goToNormal() {
        NormalSwitchFragment.open(this, isShowCloseBtn());
    }

    @Override
    protected void onAuthFailed(String phoneNum, String authCode) {
        NormalSwitchFragment.open(this, isShowCloseBtn());
    }

    @Override
    protected void onSkip() {

    }

    @Override
    protected int getApiType() {
        return 3;
    }

}
