/*
 * Forwards native ad results to the outer listener, replacing each ad with a NativeAdWrapper
 * tagged with dto.codeID; errors pass through unchanged.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the game each loaded native ad wrapped for show reports.
 */
class NativeAdListener implements LGMediationAdService.MediationNativeAdListener {
    private final LGMediationAdNativeAdDTO dto;
    private final LGMediationAdService.MediationNativeAdListener outer;

    NativeAdListener(LGMediationAdNativeAdDTO dto, LGMediationAdService.MediationNativeAdListener outer) {
        this.dto = dto;
        this.outer = outer;
    }

    @Override
    public void onError(int code, String message) {
        outer.onError(code, message);
    }

    @Override
    public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
        // A new list is built on each call, so the incoming list is not modified and the wrappers
        // keep the original order.
        List<LGMediationAdNativeAd> wrapped = new ArrayList<>();
        // A null list becomes an empty list, so outer never receives null; three ads in gives
        // three wrappers out.
        if (ads != null) {
            for (LGMediationAdNativeAd ad : ads) {
                wrapped.add(new NativeAdWrapper(dto.codeID, ad));
            }
        }
        outer.onNativeAdLoad(wrapped);
    }
}
