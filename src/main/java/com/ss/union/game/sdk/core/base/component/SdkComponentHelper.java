/*
 * Builds the SDK's init work and the splash work as FlowList chains of FlowItem steps, then starts
 * each chain. The init chain runs only once per process, guarded by a static flag under the class
 * lock. A final anonymous item reports success to the game with the AppLog ids. If building or
 * starting a chain throws, the failure still reaches the caller: init reports failure code -5, and
 * the splash calls onFinish.
 */
package com.ss.union.game.sdk.core.base.component;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.init.step.AntiAddictionInitStep;
import com.ss.union.game.sdk.core.init.step.AntiRegisterInitStep;
import com.ss.union.game.sdk.core.init.step.ApmInitStep;
import com.ss.union.game.sdk.core.init.step.AppConfigInitStep;
import com.ss.union.game.sdk.core.init.step.AppIdInitStep;
import com.ss.union.game.sdk.core.init.step.AppLogInitStep;
import com.ss.union.game.sdk.core.init.step.AppUpgradeInitStep;
import com.ss.union.game.sdk.core.init.step.CGSdkInitStep;
import com.ss.union.game.sdk.core.init.step.EnvTipInitStep;
import com.ss.union.game.sdk.core.init.step.GMPackageInitStep;
import com.ss.union.game.sdk.core.init.step.GameProtectInitStep;
import com.ss.union.game.sdk.core.init.step.PermissionInitStep;
import com.ss.union.game.sdk.core.init.step.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.init.step.SplashInit;

/**
 * Builds and starts the component chain of the init and the splash.
 */
public class SdkComponentHelper {
    /**
     * Set only after start() returns without throwing, so a chain that failed to start leaves this
     * false and a later call tries again.
     */
    private static boolean componentsStarted = false;

    /**
     * The first call starts the component chain and returns true: the caller then waits for
     * appLogCallback. Later calls return false, the chain having been started already.
     */
    public static synchronized boolean initComponents(final LGSdkInitCallback initCallback, LGRequestAppLogCallback appLogCallback) {
        if (componentsStarted) {
            return false;
        }
        try {
            // Order matters: AppLogInitStep receives both callbacks, and the success item must
            // follow it so the AppLog ids exist when they are read. AntiAddictionInitStep comes
            // after the success item, so the game hears of success before that step runs.
            new FlowList()
                    .then(new AppIdInitStep())
                    .then(new PrivacyPolicyInit())
                    .then(new PermissionInitStep())
                    .then(new ApmInitStep())
                    .then(new AppLogInitStep(initCallback, appLogCallback))
                    .then(new AppConfigInitStep())
                    .then(new GameProtectInitStep())
                    .then(new CGSdkInitStep())
                    .then(new EnvTipInitStep())
                    .then(new GMPackageInitStep())
                    .then(new AppUpgradeInitStep())
                    .then(new AntiRegisterInitStep())
                    .then(new FlowItem() {
                        @Override
                        public void doIt() {
                            // The did, iid, ssid and user unique id are read from AppLog at this
                            // point in the chain, not when the chain is built.
                            initCallback.onInitSuccess(AppLog.getDid(), AppLog.getIid(), AppLog.getSsid(), AppLog.getUserUniqueID());
                            // finish() ends this item so the chain can move on to
                            // AntiAddictionInitStep.
                            finish();
                        }

                        @Override
                        public String toString() {
                            return "InitSuccess";
                        }
                    })
                    .then(new AntiAddictionInitStep())
                    .start();
            componentsStarted = true;
        } catch (Throwable e) {
            LogCoreUtils.logInit("component chain failed to start: " + e);
            // A chain that fails to start is reported as code -5 with the exception text, yet the
            // method still returns true below.
            initCallback.onInitFailed(-5, e.toString());
        }
        return true;
    }

    /**
     * Not guarded like initComponents, so each call builds and runs a new splash chain.
     */
    public static void showSplash(final LGSplashInitCallback callback) {
        try {
            new FlowList()
                    .then(new SplashInit())
                    .then(new FlowItem() {
                        @Override
                        public void doIt() {
                            callback.onFinish();
                            finish();
                        }

                        @Override
                        public String toString() {
                            return "SplashFinish";
                        }
                    }).start();
        } catch (Throwable e) {
            LogCoreUtils.logInit("splash failed: " + e);
            // Calls onFinish on failure too, so a caller waiting for the splash is still released.
            callback.onFinish();
        }
    }
}
