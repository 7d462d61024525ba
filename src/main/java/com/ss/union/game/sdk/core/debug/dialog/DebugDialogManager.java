package com.ss.union.game.sdk.core.debug.dialog;

import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

/**
 * Dialogs shown only in debug builds.
 */
public class DebugDialogManager {

    /**
     * Tells that the SDK runs against a test environment. The enhance button is the only way out,
     * so the listener always hears of it.
     */
    public static void showEnvTipDialog(StandardDialogListenerAdapter listener) {
        // The server env is read here, when the dialog is built.
        StandardDialogParams params = new StandardDialogParams();
        // All three flags must stay false. Turning any one on adds an exit that skips the enhance
        // button the listener relies on.
        params.setCloseBtnEnable(false).setBackBtnEnable(false).setWeaknessBtnEnable(false)
                .setTitle("测试环境提示")
                .setDescription("当前为测试环境：" + LGUris.getServerEnv() + "，请勿用于线上发布")
                .setEnhanceBtnText("我知道了");
        StandardFragmentDialog.show(params, listener);
    }
}
