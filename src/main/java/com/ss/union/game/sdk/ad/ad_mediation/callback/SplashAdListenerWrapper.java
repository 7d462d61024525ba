/*
 * Logs splash load errors and success through AdEventLogger under the type "splash" and the ad
 * unit id, then forwards each callback to the listener when there is one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

/**
 * 透传开屏广告加载回调，并上报加载结果
 */
public class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener {
    /**
     * Type label for every event from this class.
     */
    private static final String AD_TYPE = "splash";

    private final String adUnitId;
    private final LGMediationAdService.MediationSplashAdListener listener;

    public SplashAdListenerWrapper(String adUnitId, LGMediationAdService.MediationSplashAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // The code is logged as a string, before the null check, so the event is recorded even
        // without a listener.
        AdEventLogger.logLoadError(adUnitId, AD_TYPE, String.valueOf(code), message);
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * A timeout is only forwarded, never logged, so it leaves no load event, unlike errors and
     * successes.
     */
    @Override
    public void onTimeout() {
        if (listener != null) {
            listener.onTimeout();
        }
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd ad) {
        AdEventLogger.logLoadSuccess(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onSplashAdLoad(ad);
        }
    }
}
