/*
 * Asynchronous code check; the constant is the failure code the dialog shows as a rejected code.
 */
package com.ss.union.game.sdk.core.gm_package.c.b;

import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeVerifyCallback;

public interface ActivationVerifier {
    /**
     * 激活码无效
     */
    int INVALID_CODE_ERROR = 70101;

    void verify(String code, ActivationCodeVerifyCallback callback);
}
