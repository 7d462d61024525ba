package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * Load request of an interstitial ad.
 */
public class CBInterstitialAdRequestBean {
    /**
     * Null unless the caller sets it; no default here.
     */
    public String ritId;
}
