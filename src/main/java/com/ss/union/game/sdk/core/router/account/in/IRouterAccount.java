/*
 * Declares the account operations that AccountRouter exposes and forwards to a registered
 * implementation of the same interface.
 */
package com.ss.union.game.sdk.core.router.account.in;

import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;

public interface IRouterAccount {
    void invokeLoginRealNameSelect(int affirmativeButtonStrId, StandardDialogListenerAdapter adapter);
    boolean isShowLoginRealNameSelectWindow(int requestCallerType);
    void setAntiAddictionGlobalResultCallback(InnerAntiAddictionGlobalResultCallback callback);
}
