package com.ss.union.game.sdk.nick.callback;

/**
 * Told when the login nickname dialog is done, whether or not a nickname was set.
 */
public interface NickNameSetCallback {
    /**
     * Called after a name is set, after a failure, and after the page is closed.
     */
    void onComplete();
}
