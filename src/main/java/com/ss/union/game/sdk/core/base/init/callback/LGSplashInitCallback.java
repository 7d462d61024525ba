package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Told when the splash flow has ended.
 */
public interface LGSplashInitCallback {
    void onFinish();
}
