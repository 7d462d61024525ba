package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * 防沉迷结果回调
 */
public interface InnerAntiAddictionGlobalResultCallback {
    /**
     * true when the player is held back as a teenager.
     */
    void onTriggerAntiAddictionResult(boolean isTeenAgerLimit);
}
