/*
 * Reads the login state stored by LGAccountDataUtil, for use by the behaviour checks.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.account;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;

/**
 * Login state as stored by the account module.
 */
public class LoginState {
    public static boolean isLogin() {
        return LGAccountDataUtil.isLogined();
    }

    public static boolean hasValidToken() {
        // Only the presence of a non-empty token is checked; nothing is asked of the server.
        return !TextUtils.isEmpty(LGAccountDataUtil.getLoginToken());
    }
}
