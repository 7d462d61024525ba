/*
 * Result of one code check: onSuccess on acceptance, the inherited onFail otherwise.
 */
package com.ss.union.game.sdk.core.gm_package.a;

import com.ss.union.game.sdk.common.callback.IFailCallback;

public interface ActivationCodeVerifyCallback extends IFailCallback {
    void onSuccess();
}
