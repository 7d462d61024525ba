/*
 * Forwards splash errors, timeouts and loaded ads straight to the outer listener, with no wrapping
 * or reporting.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * Passes the splash load results through unchanged.
 */
class SplashAdListener implements LGMediationAdService.MediationSplashAdListener {
    /**
     * Called without a null check, so a null outer throws on the first callback.
     */
    private final LGMediationAdService.MediationSplashAdListener outer;

    SplashAdListener(LGMediationAdSplashAdDTO dto, LGMediationAdService.MediationSplashAdListener outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        outer.onError(code, message);
    }

    @Override
    public void onTimeout() {
        // A timeout is passed on as its own callback, not turned into onError.
        outer.onTimeout();
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        outer.onSplashAdLoad(ad);
    }
}
