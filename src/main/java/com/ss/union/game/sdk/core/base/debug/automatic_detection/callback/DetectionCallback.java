package com.ss.union.game.sdk.core.base.debug.automatic_detection.callback;

/**
 * Receives a detection report, or the reason it could not be built.
 */
public interface DetectionCallback<T> {
    void onReport(T report);

    /**
     * When a report fails to build, the code is -1 and the message may be null.
     */
    void onFailure(int code, String message);
}
