package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

/**
 * Whether the SDK init has finished successfully.
 */
public class InitState {
    /**
     * Same answer as LGSDKCore.isSdkInitSuccess; both read SDKInitController.
     */
    public static boolean isFinishInit() {
        return SDKInitController.isInitSucceeded();
    }
}
