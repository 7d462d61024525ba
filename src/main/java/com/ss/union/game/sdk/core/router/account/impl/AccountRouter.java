/*
 * Forwards the account calls for the real-name selection window and the anti-addiction result
 * callback to routerImpl, a field inherited from RouterBase. A single instance is reached through
 * getInstance. Every call first checks routerImpl. When it is set, the call is passed straight
 * through. When it is unset, the call only writes a debug log, and isShowLoginRealNameSelectWindow
 * answers false.
 */
package com.ss.union.game.sdk.core.router.account.impl;

import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.router.account.RouterAccountManager;
import com.ss.union.game.sdk.core.router.account.in.IRouterAccount;
import com.ss.union.game.sdk.core.base.router.base.RouterBase;

public class AccountRouter extends RouterBase<IRouterAccount> implements IRouterAccount {

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily, and the JVM's class initialisation makes this thread-safe.
     */
    private static class SingletonHolder {
        static AccountRouter INSTANCE = new AccountRouter();
    }

    public static AccountRouter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AccountRouter() {
    }

    @Override
    public void invokeLoginRealNameSelect(int affirmativeButtonStrId, StandardDialogListenerAdapter adapter) {
        if (routerImpl != null) {
            routerImpl.invokeLoginRealNameSelect(affirmativeButtonStrId, adapter);
        } else {
            RouterAccountManager.logD("router == null ,please register router");
        }
    }

    @Override
    public boolean isShowLoginRealNameSelectWindow(int requestCallerType) {
        if (routerImpl != null) {
            return routerImpl.isShowLoginRealNameSelectWindow(requestCallerType);
        } else {
            RouterAccountManager.logD("router == null ,please register router");
        }
        // Reached only when routerImpl is unset, so callers read an unregistered router as "do not
        // show the window".
        return false;
    }

    @Override
    public void setAntiAddictionGlobalResultCallback(InnerAntiAddictionGlobalResultCallback callback) {
        if (routerImpl != null) {
            routerImpl.setAntiAddictionGlobalResultCallback(callback);
        } else {
            RouterAccountManager.logD("router == null ,please register router");
        }
    }
}
