/*
 * Requests a DIY ad config of the full-screen interstitial type and turns the answer into a load
 * result.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.load;

import com.ss.union.game.sdk.ad.diy.config.AdRequester;
import com.ss.union.game.sdk.ad.diy.interstitial.show.InterstitialAdImpl;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.model.InterstitialAd;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;

/**
 * Loads an interstitial ad through AdRequester and hands an InterstitialAdImpl to the callback on
 * success.
 */
public class InterstitialAdLoader extends AbsInterstitialAdLoader {

    public InterstitialAdLoader(InterstitialAd ad) {
        super(ad);
    }

    /**
     * Runs in load's main-thread task. Whatever thread AdRequester answers on, notifySuccess and
     * notifyFail post the result back to the main thread. Code and message pass on unchanged.
     */
    @Override
    protected void startLoad(final InterstitialAd ad) {
        AdRequester.loadConfig(AdEventReporter.TYPE_INTERSTITIAL_FULL, new AdRequester.RequestCallback() {
            @Override
            public void onSuccess(DiyAd diyAd) {
                notifySuccess(new InterstitialAdImpl(ad, diyAd));
            }

            @Override
            public void onFailure(int code, String message) {
                notifyFail(code, message);
            }
        });
    }
}
