package com.ss.union.game.sdk.common.ui.floatview;

/**
 * Keeps a float view's position between instances.
 */
public interface IFloatViewState {
    void saveX(int x);

    void saveY(int y);

    int getX();

    int getY();
}
