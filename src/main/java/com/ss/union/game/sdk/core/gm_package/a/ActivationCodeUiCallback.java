/*
 * Callback the code-entry dialog fires after the server accepts a code.
 */
package com.ss.union.game.sdk.core.gm_package.a;

public interface ActivationCodeUiCallback {
    void onSuccess();
}
