package com.ss.union.game.sdk.core.splashEffect.callback;

/**
 * Told when a splash screen has ended.
 */
public interface LGSplashBrandEffectListener {
    /**
     * SplashBrandEffectManager calls this at most once per show.
     */
    void onFinish();
}
