/*
 * Fulfils the account router contract by forwarding each call unchanged to static helpers. The
 * login real-name dialog and its show check go to RealNameDialogs. The global anti-addiction
 * result callback is handed to AntiAddictionAccount. The class holds no state of its own.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.core.antiAddiction.callback.InnerAntiAddictionGlobalResultCallback;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.router.account.in.IRouterAccount;

/**
 * The account module's side of AccountRouter.
 */
public class AccountRouterImpl implements IRouterAccount {

    @Override
    public void invokeLoginRealNameSelect(int affirmativeButtonStrId, StandardDialogListenerAdapter adapter) {
        RealNameDialogs.showDialog(affirmativeButtonStrId, adapter);
    }

    @Override
    public boolean isShowLoginRealNameSelectWindow(int requestCallerType) {
        return RealNameDialogs.shouldShowDialog(requestCallerType);
    }

    @Override
    public void setAntiAddictionGlobalResultCallback(InnerAntiAddictionGlobalResultCallback callback) {
        AntiAddictionAccount.setAntiAddictionGlobalResultCallback(callback);
    }
}
