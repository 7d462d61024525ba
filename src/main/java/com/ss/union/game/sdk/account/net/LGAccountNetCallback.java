package com.ss.union.game.sdk.account.net;

import com.ss.union.game.sdk.core.base.account.model.User;

/**
 * Result of an account server call; onFail gets the server status and message.
 */
public interface LGAccountNetCallback {
    void onSuccess(User user);

    /**
     * code is the server status. On visitor login, 50000 means real-name verification must come
     * first.
     */
    void onFail(int code, String msg);
}
