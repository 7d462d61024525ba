/*
 * Base of a bidding network's interstitial ad: the subclass reports show, click and close through
 * the protected call* methods. Each one logs the event through logCallback, then forwards it to
 * the listener, or drops it when no listener is set.
 */
package com.ss.union.game.sdk.ad.client_bidding.api;

/**
 * Interstitial ad of a bidding network.
 */
public abstract class ICBInterstitialAd extends ICBAd<ICBInterstitialAd.Listener> {

    public interface Listener extends ICBAd.LoadListener {
        void onInterstitialAdShow();

        void onInterstitialAdClicked();

        void onInterstitialAdClosed();
    }

    protected void callInterstitialAdShow() {
        logCallback("callInterstitialAdShow");
        if (listener != null) {
            listener.onInterstitialAdShow();
        }
    }

    protected void callInterstitialAdClicked() {
        logCallback("callInterstitialAdClicked");
        if (listener != null) {
            listener.onInterstitialAdClicked();
        }
    }

    protected void callInterstitialAdClosed() {
        logCallback("callInterstitialAdClosed");
        if (listener != null) {
            listener.onInterstitialAdClosed();
        }
    }
}
