/*
 * Callback that receives one of three int states: not initialised, can play, or cannot play.
 */
package com.ss.union.game.sdk.core.antiAddiction.callback;

/**
 * 防沉迷结果回调
 */
public interface LGAntiAddictionResultCallback {
    int LGAntiAddictionResultNotInit = 0;
    int LGAntiAddictionResultCanPlay = 1;
    int LGAntiAddictionResultCannotPlay = 2;
    void onTriggerAntiAddictionResult(int canPlay);
}
