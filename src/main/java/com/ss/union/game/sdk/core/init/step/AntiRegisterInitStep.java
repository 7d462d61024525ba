/*
 * Flow step that arms two listeners and then finishes immediately, so the flow does not wait for
 * either of them. One listener watches the anti-addiction result. When no-user login is configured
 * it goes through the dev-kit callback, otherwise through the account router. The other listener
 * watches SDK init. Each sets its own flag and calls showFloatIfReady, which shows the diversion
 * float once both have passed.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.antiAddiction.callback.LGAntiAddictionResultCallback;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.router.account.RouterAccountManager;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class AntiRegisterInitStep extends FlowItem {

    private static final String NAME = "AntiRegister";
    /**
     * Set only by a can-play result and never reset to false.
     */
    private boolean antiRegisterPassed;
    private boolean initSucceeded;
    /**
     * Guards showFloatIfReady so the float is shown at most once, even if both callbacks fire
     * again.
     */
    private boolean floatShown;


    @Override
    public void doIt() {
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            LGSDKDevKit.setLGAntiAddictionResultCallback(new LGAntiAddictionResultCallback() {
                @Override
                public void onTriggerAntiAddictionResult(int type) {
                    LogDevKitUtils.logAntiAddiction(NAME + " result = " + type);
                    if (type == LGAntiAddictionResultCallback.LGAntiAddictionResultCanPlay) {
                        antiRegisterPassed = true;
                        showFloatIfReady();
                    }
                }
            });
        } else {
            RouterAccountManager.getAccountRouter().setAntiAddictionGlobalResultCallback(new InnerAntiAddictionGlobalResultCallback() {
                @Override
                public void onTriggerAntiAddictionResult(boolean canPlay) {
                    if (canPlay) {
                        antiRegisterPassed = true;
                        showFloatIfReady();
                    }
                }
            });
        }

        SDKInitController.addSdkInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                initSucceeded = true;
                showFloatIfReady();
            }

            @Override
            public void onInitFailed(int errorCode, String errorMsg) {
                // A failed init clears the flag, so a can-play result that arrives afterwards does
                // not show the float until onInitSuccess fires.
                initSucceeded = false;
            }
        });
        finish();
    }

    /**
     * Shows the float only when both conditions hold. For example, if can-play arrives first while
     * init is pending, nothing happens; when onInitSuccess later calls this again, the float
     * appears.
     */
    private void showFloatIfReady() {
        if (antiRegisterPassed && initSucceeded && !floatShown) {
            DiversionV2FloatController.getInstance().show();
            floatShown = true;
        }
    }

    @Override
    public String toString() {
        return NAME;
    }
}
