/*
 * Flow step that gates a GM package build on an activation code, and finishes straight away for
 * non-GM packages. With no saved code, the activation dialog is shown and the step finishes when
 * it succeeds. With a saved code, the code is verified first. Verification success finishes the
 * step, failure code 70101 re-shows the dialog, and any other failure shows the lock dialog.
 */
package com.ss.union.game.sdk.core.init.step;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.gm_package.GmPackageManager;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeUiCallback;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeVerifyCallback;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class GMPackageInitStep extends FlowItem {


    @Override
    public void doIt() {
        if (!GmPackageManager.isGmPackage()) {
            LogDevKitUtils.logGmPackage("Not Gm Package... finish()");
            finish();
        } else {
            String code = GmPackageManager.getSavedActivationCode();

            // An empty or null saved code counts as no code, so the dialog is shown instead of a
            // verify request.
            if (TextUtils.isEmpty(code)) {
                //显示UI
                LogDevKitUtils.logGmPackage("Gm Package showActivationCodeUI");
                GmPackageManager.showActivationCodeDialog(new ActivationCodeUiCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                });
            } else {
                //校验码
                LogDevKitUtils.logGmPackage("Gm Package has activation code");
                GmPackageManager.verifyActivationCode(code, new ActivationCodeVerifyCallback() {
                    @Override
                    public void onSuccess() {
                        //verify 成功
                        LogDevKitUtils.logGmPackage("Gm Package has activation code，verify onSuccess");
                        finish();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        //verify 失败
                        LogDevKitUtils.logGmPackage("Gm Package has activation code，verify onFail code = " + code + "--message = " + msg);
                        // The callback's int code parameter shadows the saved activation code
                        // string, so this compares the failure code.
                        if (code == 70101) {
                            //展示UI
                            GmPackageManager.showActivationCodeDialog(new ActivationCodeUiCallback() {
                                @Override
                                public void onSuccess() {
                                    finish();
                                }
                            });
                        } else {
                            // This branch does not call finish, so the flow stays on this step
                            // while the lock dialog is up.
                            GmPackageManager.showLockDialog();
                        }
                    }
                });
            }
        }
    }

    @Override
    public String toString() {
        return "GMPackageInit";
    }
}
