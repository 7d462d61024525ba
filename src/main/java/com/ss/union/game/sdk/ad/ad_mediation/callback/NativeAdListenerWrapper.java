/*
 * Logs native ad load errors and success through AdEventLogger under the type "native" and the ad
 * unit id, then forwards each callback to the listener when there is one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.List;

/**
 * 透传信息流广告加载回调，并上报加载结果
 */
public class NativeAdListenerWrapper implements LGMediationAdService.MediationNativeAdListener {
    /**
     * Type label for every event from this class.
     */
    private static final String AD_TYPE = "native";

    private final String adUnitId;
    private final LGMediationAdService.MediationNativeAdListener listener;

    public NativeAdListenerWrapper(String adUnitId, LGMediationAdService.MediationNativeAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // The code is logged as a string, before the null check, so errors are recorded even when
        // listener is null.
        AdEventLogger.logLoadError(adUnitId, AD_TYPE, String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
        // One success event is logged per callback, however many ads the list holds, including an
        // empty or null list.
        AdEventLogger.logLoadSuccess(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onNativeAdLoad(ads);
        }
    }
}
