package com.ss.union.game.sdk.vcenter;

import com.ss.union.game.sdk.vcenter.account.intercept.AutoLoginInterceptor;

/**
 * Link to the V game centre: no game centre is present, so it is never enabled and never
 * intercepts an automatic login.
 */
public class VCenterManager {

    private static final VCenterManager INSTANCE = new VCenterManager();

    public static VCenterManager getInstance() {
        return INSTANCE;
    }

    private VCenterManager() {
    }

    /**
     * Always false.
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Answers "not intercepted" at once, on the caller's thread; a null callback is ignored.
     */
    public void checkAutoLoginIntercept(AutoLoginInterceptor.Callback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }
}
