package com.ss.union.game.sdk.core.init.step;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.gm_package.GmPackageManager;
import com.ss.union.game.sdk.core.gm_package.callback.ActivationCodeUiCallback;
import com.ss.union.game.sdk.core.gm_package.callback.ActivationCodeVerifyCallback;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class GMPackageInitStep extends FlowItem {


    @Override
    public void doIt() {
        if (!GmPackageManager.isGmPackage()) {
            LogDevKitUtils.logGmPackage("Not Gm Package... finish()");
            finish();
        } else {
            String code = GmPackageManager.getActivationCode();

            if (TextUtils.isEmpty(code)) {
                //显示UI
                LogDevKitUtils.logGmPackage("Gm Package showActivationCodeUI");
                GmPackageManager.showActivationCodeUI(new ActivationCodeUiCallback() {
                    @Override
                    public void onFinish() {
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
                        if (code == 70101) {
                            //展示UI
                            GmPackageManager.showActivationCodeUI(new ActivationCodeUiCallback() {
                                @Override
                                public void onFinish() {
                                    finish();
                                }
                            });
                        } else {
                            GmPackageManager.onVerifyFailed();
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
