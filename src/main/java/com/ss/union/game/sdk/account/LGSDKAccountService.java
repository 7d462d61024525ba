/*
 * Declares the account operations a game can call. normalLogin, switchAccount and
 * visitorBindAccount take only an Activity and have no callback of their own, so set the global
 * login and login-box callbacks before calling them. The query, unbind, close and nickname calls
 * each answer on the callback passed in.
 */
package com.ss.union.game.sdk.account;

import android.app.Activity;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.callback.ILoginBoxPopCallBack;
import com.ss.union.game.sdk.account.callback.INickNameUpdate;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;

/**
 * Account service offered to the game. Results of login, switch and bind go to the global login
 * callback with loginTrigger 1, 3 and 2.
 */
public interface LGSDKAccountService {
    void setGlobalLoginCallback(LGGlobalLoginCallback callback);

    void setGlobalLoginBoxPopCallBack(ILoginBoxPopCallBack callback);

    void normalLogin(Activity activity);

    void switchAccount(Activity activity);

    void visitorBindAccount(Activity activity);

    /**
     * Answers directly, unlike the account queries below, which return through callbacks.
     */
    boolean isVisitor();

    void queryAccountInfo(IQueryAccountInfoCallback callback);

    void unBindDouyinAccount(IUnbindAccountCallback callback);

    void closeAccount(ICloseAccountCallback callback);

    void updateNickName(INickNameUpdate callback);
}
