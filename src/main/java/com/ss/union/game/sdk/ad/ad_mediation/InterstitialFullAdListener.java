/*
 * Forwards interstitial-full errors, load and cached callbacks straight to the outer listener.
 * Unlike the full-screen and reward listeners, it builds no wrapper, so the game gets the
 * mediation ad object itself.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * Passes the interstitial-full load results through unchanged.
 */
class InterstitialFullAdListener implements LGMediationAdService.MediationInterstitialFullAdListener {
    /**
     * Called without a null check; a null outer throws on the first callback.
     */
    private final LGMediationAdService.MediationInterstitialFullAdListener outer;

    InterstitialFullAdListener(LGMediationAdInterstitialFullAdDTO dto, LGMediationAdService.MediationInterstitialFullAdListener outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        outer.onError(code, message);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        // The same ad reference is passed on for load and for cached, with no caching done here.
        outer.onInterstitialFullAdLoad(ad);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        outer.onInterstitialFullCached(ad);
    }
}
