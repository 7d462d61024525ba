package com.ss.union.game.sdk.account.callback;

/**
 * Told just before a login, bind or switch page opens.
 */
public interface ILoginBoxPopCallBack {
    /**
     * Returns nothing, so it cannot stop the page from opening.
     */
    void onPreparePop();
}
