/*
 * Shows a standard confirmation dialog before a visitor switches accounts. Confirm hands over to
 * the one-key switch page, which is opened from this dialog. The weak cancel button and the close
 * icon both run cancel, which reports SWITCH_CANCEL with login trigger 3 to the given callback.
 */
package com.ss.union.game.sdk.account.fragment;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.account.result.AccountResultCode;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

/**
 * Warns a visitor that switching may lose the visitor account. Confirm opens the one-key switch;
 * cancel or close reports the switch as cancelled.
 */
public class SwitchUserWarningFragment {

    public static void open(final Callback callback) {
        // Back is off while the close icon and the weak button are on, so leaving without
        // confirming goes through the two handlers below, and both report a cancel.
        StandardDialogParams params = new StandardDialogParams()
                .setTitle(ResourceUtils.getString("lg_switch_user_warning_title"))
                .setDescription(ResourceUtils.getString("lg_switch_user_warning_desc"))
                .setEnhanceBtnText(ResourceUtils.getString("lg_switch_user_warning_confirm"))
                .setWeaknessBtnText(ResourceUtils.getString("lg_switch_user_warning_cancel"))
                .setCloseBtnEnable(true)
                .setBackBtnEnable(false)
                .setWeaknessBtnEnable(true);
        StandardFragmentDialog.show(params, new StandardDialogListenerAdapter() {
            @Override
            public boolean onEnhanceBtnClick(BaseFragment dialog) {
                OneKeySwitchFragment.open(dialog, true);
                return true;
            }

            @Override
            public boolean onWeaknessBtnClick(BaseFragment dialog) {
                cancel(callback);
                return false;
            }

            @Override
            public boolean onCloseClick(BaseFragment dialog) {
                cancel(callback);
                return false;
            }
        });
    }

    /**
     * A null callback makes the cancel silent; otherwise it gets SWITCH_CANCEL's code and message
     * with trigger 3, the same switch trigger that NormalSwitchFragment uses.
     */
    private static void cancel(Callback callback) {
        if (callback != null) {
            callback.onFail(AccountResultCode.SWITCH_CANCEL.getCode(), AccountResultCode.SWITCH_CANCEL.getMsg(), 3);
        }
    }

    /**
     * Gets only the cancel outcome; confirming reports nothing through this interface.
     */
    public interface Callback {
        void onFail(int code, String msg, int loginTrigger);
    }
}
