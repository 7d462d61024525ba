package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * 防沉迷结果回调
 */
public interface InnerAntiAddictionGlobalResultCallback {
    /**
     * true when the player may go on playing, false when anti-addiction holds the player back.
     */
    void onTriggerAntiAddictionResult(boolean canPlay);
}
