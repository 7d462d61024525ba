/*
 * Forwards reward load results to the outer listener, replacing the ad with a two-layer wrapper
 * built once and then reused; errors pass through unchanged.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * Hands the game the loaded reward ad wrapped for coupon skips and show reports; load and cached
 * deliver the same wrapper.
 */
class RewardVideoAdListener implements LGMediationAdService.MediationRewardVideoAdListener {
    private final LGMediationAdRewardVideoAdDTO dto;
    private final LGMediationAdService.MediationRewardVideoAdListener outer;
    /**
     * Null until the first load or cached callback; after that it never changes.
     */
    private LGMediationAdRewardVideoAd wrapped;

    RewardVideoAdListener(LGMediationAdRewardVideoAdDTO dto, LGMediationAdService.MediationRewardVideoAdListener outer) {
        this.dto = dto;
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        outer.onError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        outer.onRewardVideoAdLoad(wrap(ad));
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        outer.onRewardVideoCached(wrap(ad));
    }

    private LGMediationAdRewardVideoAd wrap(LGMediationAdRewardVideoAd ad) {
        if (wrapped == null) {
            // The inner RewardVideoAdWrapper is tagged with dto.codeID, and the
            // CouponRewardVideoAdWrapper around it is what the game receives; only the first ad
            // passed in is wrapped.
            wrapped = new CouponRewardVideoAdWrapper(new RewardVideoAdWrapper(dto.codeID, ad));
        }
        return wrapped;
    }
}
