/*
 * Logs full-screen video load errors, load success and cache completion through AdEventLogger
 * under the type "fullScreen" and the ad unit id, then forwards each callback to the listener when
 * there is one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * 透传全屏视频广告加载回调，并上报加载结果
 */
public class FullScreenVideoAdListenerWrapper implements LGMediationAdService.MediationFullScreenVideoAdListener {
    /**
     * Type label attached to all three event kinds logged here.
     */
    private static final String AD_TYPE = "fullScreen";

    private final String adUnitId;
    private final LGMediationAdService.MediationFullScreenVideoAdListener listener;

    public FullScreenVideoAdListenerWrapper(String adUnitId, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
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
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        AdEventLogger.logLoadSuccess(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onFullVideoAdLoad(ad);
        }
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        // Cache completion is logged as its own event, separate from load success, so a full load
        // produces two events.
        AdEventLogger.logCached(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onFullVideoCached(ad);
        }
    }
}
