/*
 * Answers an account-info query with the current User; failures arrive through IFailCallback.
 */
package com.ss.union.game.sdk.account.callback;

import com.ss.union.game.sdk.common.callback.IFailCallback;
import com.ss.union.game.sdk.core.base.account.model.User;

public interface IQueryAccountInfoCallback extends IFailCallback {
    void onSuccess(User user);
}
