package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * Registers a game callback for device anti-addiction results.
 */
public interface IAntiCallBack {
    /**
     * AntiAddictionManager implements this by handing the callback to its device strategy.
     */
    void setLGAntiAddictionGlobalCallback(LGAntiAddictionResultCallback callback);
}
