/*
 * Exposes the init controller's two flags: whether init was called and whether it succeeded.
 */
package com.ss.union.game.sdk.core;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

/**
 * SDK 初始化状态
 */
public class LGSDKCore {

    public static boolean isSdkInitSuccess() {
        return SDKInitController.isInitSucceeded();
    }

    public static boolean hasCallSdkInit() {
        return SDKInitController.isInitCalled();
    }
}
