package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Lifecycle of a float view, driven by its host Activity.
 */
public interface IFloatView {
    /**
     * Called from the host Activity's lifecycle, so on the main thread.
     */
    void onResumed();

    void onPaused();

    boolean isDestroyed();

    void onDestroyed();
}
