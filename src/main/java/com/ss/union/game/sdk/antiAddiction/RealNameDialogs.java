/*
 * Builds and shows the standard dialog that asks a user to log in or finish real-name
 * verification, chosen by a numeric status code. shouldShowDialog decides whether it applies, and
 * buildDialogConfig picks between the code-108 variant and the general variant. Both variants wrap
 * the caller's listener so that only its weakness-button handler is forwarded. Their enhance
 * button opens account switching or binding instead.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.text.TextUtils;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeyBindFragment;
import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

public class RealNameDialogs {

    /**
     * showDialog does not consult shouldShowDialog itself; it accepts any code and treats
     * everything except 108 as the general variant.
     */
    public static void showDialog(int status_code, StandardDialogListenerAdapter listenerAdapter) {
        DialogConfig config = buildDialogConfig(status_code, listenerAdapter);

        StandardFragmentDialog.show(config.params, config.listener);
    }

    /**
     * Requires a visitor or code 103, and also a code from the real-name set or 108. Example: a
     * non-visitor with 105 gets false, the same user with 103 gets true, and a visitor with 108
     * gets true.
     */
    public static boolean shouldShowDialog(int status_code) {
        boolean isVisitor = LGAccountDataUtil.isVisitor();
        boolean isOuterInvoke = status_code == 108;
        boolean isLogin = status_code == 103;

        boolean isLoginOrVisitor = isVisitor || isLogin;
        return isLoginOrVisitor && (isRealNameStatusCode(status_code) || isOuterInvoke);
    }

    private static DialogConfig buildDialogConfig(int status_code, final StandardDialogListenerAdapter listener) {
        if (status_code == 108) {
            return buildOuterInvokeConfig(listener);
        } else {
            return buildLoginConfig(status_code, listener);
        }
    }

    /**
     * Variant for code 108: the dialog can be closed but the back button is disabled. Closing
     * reports a global real-name failure with code -1004 before the default close handling runs.
     */
    private static DialogConfig buildOuterInvokeConfig(final StandardDialogListenerAdapter listener) {
        StandardDialogParams params = new StandardDialogParams();
        params.setCloseBtnEnable(true).setBackBtnEnable(false).setWeaknessBtnEnable(true)
                .setDescription(ResourceUtils.getString("lg_login_and_real_name_dialog_description_outer_invoke"))
                .setTitle(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setEnhanceBtnText(ResourceUtils.getString("lg_login_and_real_name_dialog_to_login"))
                .setWeaknessBtnText(ResourceUtils.getString("lg_login_and_real_name_dialog_continue_auth"));

        StandardDialogListenerAdapter wrapper = new StandardDialogListenerAdapter() {
            @Override
            public boolean onEnhanceBtnClick(BaseFragment dialog) {
                // Without a current open id the switch-account screen opens; otherwise the bind
                // screen opens. The caller's own enhance handler is never called.
                if (TextUtils.isEmpty(LGAccountDataUtil.getCurrentUserOpenId())) {
                    OneKeySwitchFragment.open(dialog, false);
                } else {
                    OneKeyBindFragment.open(dialog, false);
                }

                return true;
            }

            @Override
            public boolean onWeaknessBtnClick(BaseFragment dialog) {
                // The caller's listener is used here without a null check, so it must be non-null
                // whenever this button can be pressed.
                return listener.onWeaknessBtnClick(dialog);
            }

            @Override
            public boolean onCloseClick(BaseFragment dialog) {
                LGRealNameManagerImpl.getInstance().globalRealNameFail(-1004, "取消实名认证");
                return super.onCloseClick(dialog);
            }
        };
        return new DialogConfig(params, wrapper);
    }

    /**
     * General variant, used for every code other than 108. Close and back are both disabled and no
     * close handler is set, so only the two buttons act. Its weakness button reuses the title
     * text.
     */
    private static DialogConfig buildLoginConfig(int status_code, final StandardDialogListenerAdapter listener) {
        StandardDialogParams params = new StandardDialogParams();
        params.setCloseBtnEnable(false).setBackBtnEnable(false).setWeaknessBtnEnable(true)
                .setTitle(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setDescription(ResourceUtils.getString("lg_login_and_real_name_dialog_description_outer_invoke"))
                .setWeaknessBtnText(ResourceUtils.getString("lg_login_and_real_name_dialog_to_auth"))
                .setEnhanceBtnText(ResourceUtils.getString("lg_login_and_real_name_dialog_to_login"));

        StandardDialogListenerAdapter wrapper = new StandardDialogListenerAdapter() {
            @Override
            public boolean onEnhanceBtnClick(BaseFragment dialog) {
                if (TextUtils.isEmpty(LGAccountDataUtil.getCurrentUserOpenId())) {
                    OneKeySwitchFragment.open(dialog, false);
                } else {
                    OneKeyBindFragment.open(dialog, false);
                }

                return true;
            }

            @Override
            public boolean onWeaknessBtnClick(BaseFragment dialog) {
                return listener.onWeaknessBtnClick(dialog);
            }
        };
        return new DialogConfig(params, wrapper);

    }

    /**
     * The real-name status codes; 103 is also the login code that shouldShowDialog lets through
     * for non-visitors.
     */
    private static boolean isRealNameStatusCode(int status_code) {
        return status_code == 105
                || status_code == 107
                || status_code == 104
                || status_code == 103;
    }

    /**
     * Pairs the dialog parameters with the wrapper listener that showDialog hands to
     * StandardFragmentDialog.
     */
    static class DialogConfig {
        StandardDialogParams params;
        StandardDialogListenerAdapter listener;

        public DialogConfig(StandardDialogParams params, StandardDialogListenerAdapter listener) {
            this.params = params;
            this.listener = listener;
        }
    }
}
