package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * Told when the player confirms the anti-addiction limit page; the game should stop play.
 */
public interface LGAntiAddictionGlobalCallback {
    /**
     * No result is passed; the call itself is the signal.
     */
    void onTriggerAntiAddiction();
}
