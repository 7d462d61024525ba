/*
 * Logs each banner load outcome through AdEventLogger under the type "banner" and the ad unit id,
 * then forwards the callback to the listener when there is one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * 透传横幅广告加载回调，并上报加载结果
 */
public class BannerAdListenerWrapper implements LGMediationAdService.MediationBannerAdListener {
    /**
     * Type label sent with every event from this class.
     */
    private static final String AD_TYPE = "banner";

    private final String adUnitId;
    private final LGMediationAdService.MediationBannerAdListener listener;

    public BannerAdListenerWrapper(String adUnitId, LGMediationAdService.MediationBannerAdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        // The int code is logged as a string, and logging happens before the null check, so the
        // event is recorded even without a listener.
        AdEventLogger.logLoadError(adUnitId, AD_TYPE, String.valueOf(code), message);
        // A null listener is allowed; the wrapper then only logs.
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        // Success is logged before the ad is handed on.
        AdEventLogger.logLoadSuccess(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onBannerAdLoad(ad);
        }
    }
}
