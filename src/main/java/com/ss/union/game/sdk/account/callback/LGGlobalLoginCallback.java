package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Game-wide login result; loginTrigger is 1 login, 2 visitor bind, 3 switch.
 */
public interface LGGlobalLoginCallback {
    void onSuccess(User user, int loginTrigger);

    /**
     * Same trigger values as onSuccess, so a failed switch can be told from a failed login.
     */
    void onFail(LGSDKResult result, int loginTrigger);
}
