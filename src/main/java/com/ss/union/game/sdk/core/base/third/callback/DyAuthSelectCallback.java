package com.ss.union.game.sdk.core.base.third.callback;

/**
 * The player's choice on the Douyin quick real-name dialog.
 */
public interface DyAuthSelectCallback {
    void useDyAuth();

    void noUseDyAuth();
}
