/*
 * Adds full-screen video show events to the shared bidding ad base. A network implementation calls
 * these protected methods; each one logs the event under the concrete class name, then forwards it
 * to the registered listener, and only logs when none is set.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

/**
 * Full-screen video ad of a bidding network.
 */
public abstract class ICBFullScreenAd extends ICBAd<ICBFullScreenAd.Listener> {

    public interface Listener extends ICBAd.LoadListener {
        void onFullScreenAdShow();

        void onFullScreenAdClick();

        void onFullVideoAdClosed();

        /**
         * CBFullScreenAdapter passes this on to GroMore only when it comes from the ad that won
         * the auction.
         */
        void onFullVideoError();

        void onFullVideoComplete();

        void onFullScreenAdSkipped();
    }

    /**
     * Events raised before setListener are logged but dropped.
     */
    protected void callFullScreenAdShow() {
        logCallback("callFullScreenAdShow");
        if (listener != null) {
            listener.onFullScreenAdShow();
        }
    }

    protected void callFullScreenAdClick() {
        logCallback("callFullScreenAdClick");
        if (listener != null) {
            listener.onFullScreenAdClick();
        }
    }

    protected void callFullVideoAdClosed() {
        logCallback("callFullVideoAdClosed");
        if (listener != null) {
            listener.onFullVideoAdClosed();
        }
    }

    protected void callFullVideoError() {
        logCallback("callFullVideoError");
        if (listener != null) {
            listener.onFullVideoError();
        }
    }

    protected void callFullVideoComplete() {
        logCallback("callFullVideoComplete");
        if (listener != null) {
            listener.onFullVideoComplete();
        }
    }

    protected void callFullScreenAdSkipped() {
        logCallback("callFullScreenAdSkipped");
        if (listener != null) {
            listener.onFullScreenAdSkipped();
        }
    }
}
