package com.ss.union.game.sdk.common.util.executeTime.in;

/**
 * Receives the time reports of an execute-time recorder.
 */
public interface IExecutorTimeLogger {
    /**
     * Called while InitTime holds its lock; keep it short.
     */
    void log(String message);
}
