/*
 * Logs reward video load errors, load success and cache completion through AdEventLogger under the
 * type "reward" and the ad unit id, then forwards each callback to the listener when there is one.
 */
package com.ss.union.game.sdk.ad.ad_mediation.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * 透传激励视频广告加载回调，并上报加载结果
 */
public class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
    /**
     * Type label for every event from this class.
     */
    private static final String AD_TYPE = "reward";

    private final String adUnitId;
    private final LGMediationAdService.MediationRewardVideoAdListener listener;

    public RewardVideoAdListenerWrapper(String adUnitId, LGMediationAdService.MediationRewardVideoAdListener listener) {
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
    public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
        AdEventLogger.logLoadSuccess(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onRewardVideoAdLoad(ad);
        }
    }

    @Override
    public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
        // Cache completion is logged separately from load success, so one ad can produce both a
        // load event and a cached event.
        AdEventLogger.logCached(adUnitId, AD_TYPE);
        if (listener != null) {
            listener.onRewardVideoCached(ad);
        }
    }
}
