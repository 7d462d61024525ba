package com.ss.union.game.sdk.core.router.account;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.router.account.impl.AccountRouter;
import com.ss.union.game.sdk.core.router.account.in.IRouterAccount;

/**
 * Gives core code the account module's router; the module registers its implementation on
 * AccountRouter.
 */
public class RouterAccountManager {
    private static final String TAG = "RouterAccount";

    /**
     * Returns the shared AccountRouter instance on every call. Behaviour depends on what the
     * account module registered there.
     */
    public static IRouterAccount getAccountRouter() {
        return AccountRouter.getInstance();
    }

    public static void logD(String msg) {
        LogUtils.log(TAG, msg);
    }
}
