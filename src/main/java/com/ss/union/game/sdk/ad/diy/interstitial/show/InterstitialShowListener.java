/*
 * A loader hands this out on load success; show displays the ad and reports what happens through
 * InterstitialShowCallback.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.show;

import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.model.InterstitialAd;

/**
 * A loaded interstitial ad, ready to be shown.
 */
public interface InterstitialShowListener {

    void show(InterstitialShowCallback callback);

    /**
     * Each event carries the request and the shown ad.
     */
    interface InterstitialShowCallback {
        void onShow(InterstitialAd ad, DiyAd diyAd);

        void onShowFailed(InterstitialAd ad, DiyAd diyAd, int code, String message);

        void onClick(InterstitialAd ad, DiyAd diyAd);

        void onClose(InterstitialAd ad, DiyAd diyAd);
    }
}
