/*
 * Logs interstitial-full load errors, load success and cache completion through AdEventLogger
 * under the type "interstitialfull" and the ad unit id, then forwards each callback to the
 * listener when there is one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * 透传插全屏广告加载回调，并上报加载结果
 */
public class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener {
    /**
     * Type label for every event from this class, written all in lower case, unlike "fullScreen".
     */
    private static final String AD_TYPE = "interstitialfull";

    private final String adUnitId;
    private final LGMediationAdService.MediationInterstitialFullAdListener listener;

    public InterstitialFullAdListenerWrapper(String adUnitId, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // The code is logged as a string, before the null check, so the event is recorded even
        // when listener is null.
        AdEventLogger.logLoadError(adUnitId, AD_TYPE, String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        AdEventLogger.logLoadSuccess(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onInterstitialFullAdLoad(ad);
        }
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        // Cache completion gets its own logCached event, so a successful load followed by caching
        // logs two events.
        AdEventLogger.logCached(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onInterstitialFullCached(ad);
        }
    }
}
