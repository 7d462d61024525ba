/*
 * Forwards full-screen load results to the outer listener, replacing the ad with a
 * FullScreenVideoAdWrapper tagged with dto.codeID. Errors pass through untouched. The wrapper is
 * built lazily in wrap and then held in a field.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * Hands the game the loaded full-screen ad wrapped for show reports; load and cached deliver the
 * same wrapper.
 */
class FullScreenVideoAdListener implements LGMediationAdService.MediationFullScreenVideoAdListener {
    /**
     * Only dto.codeID is read, and only once, when the wrapper is first built.
     */
    private final LGMediationAdFullScreenVideoAdDTO dto;
    private final LGMediationAdService.MediationFullScreenVideoAdListener outer;
    /**
     * Null until the first load or cached callback, then fixed for the lifetime of this listener.
     */
    private LGMediationAdFullScreenVideoAd wrapped;

    FullScreenVideoAdListener(LGMediationAdFullScreenVideoAdDTO dto, LGMediationAdService.MediationFullScreenVideoAdListener outer) {
        this.dto = dto;
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        outer.onError(code, message);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        outer.onFullVideoAdLoad(wrap(ad));
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        outer.onFullVideoCached(wrap(ad));
    }

    private LGMediationAdFullScreenVideoAd wrap(LGMediationAdFullScreenVideoAd ad) {
        // Only the first ad passed in gets wrapped; a different ad arriving later is ignored, and
        // the existing wrapper is returned instead.
        if (wrapped == null) {
            wrapped = new FullScreenVideoAdWrapper(dto.codeID, ad);
        }
        return wrapped;
    }
}
