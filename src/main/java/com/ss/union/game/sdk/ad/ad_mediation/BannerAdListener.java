/*
 * Forwards banner load errors and loaded ads to the outer listener exactly as they arrive, without
 * wrapping or reporting.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * Passes the banner load results through unchanged.
 */
class BannerAdListener implements LGMediationAdService.MediationBannerAdListener {
    /**
     * outer is called with no null check, so a null outer makes every callback throw
     * NullPointerException.
     */
    private final LGMediationAdService.MediationBannerAdListener outer;

    BannerAdListener(LGMediationAdNativeBannerAdDTO dto, LGMediationAdService.MediationBannerAdListener outer) {
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        // The code and message reach the game unchanged.
        outer.onError(code, message);
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        outer.onBannerAdLoad(ad);
    }
}
