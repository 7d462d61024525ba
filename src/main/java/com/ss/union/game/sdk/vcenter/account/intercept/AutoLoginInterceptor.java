package com.ss.union.game.sdk.vcenter.account.intercept;

/**
 * Decides whether a stored login may log in automatically.
 */
public interface AutoLoginInterceptor {

    interface Callback {
        /**
         * True means the stored login must not be used automatically.
         */
        void onResult(boolean intercepted);
    }
}
