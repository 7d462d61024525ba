package com.ss.union.game.sdk.ad.client_bidding.api;

/**
 * Banner ad of a bidding network; no network supports banner bidding yet.
 */
public abstract class ICBBannerAd {
}
