package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Told when the component chain has reached the AppLog step.
 */
public interface LGRequestAppLogCallback {
    /**
     * The call carries no data; it only signals that the AppLog step was reached.
     */
    void onCall();
}
