/*
 * Wraps a GroMore full-screen video ad and forwards its events to the caller's callback. The
 * wrapped ad may be null: then isReady reports true, both show methods only fire
 * onFullVideoAdClosed on the stored callback, destroy does nothing and getPreEcpm returns an empty
 * string. The callback is stored before the null check so that path can reach it, so
 * setInteractionCallback has to be called before show for that close to be delivered.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * 全屏视频广告实现。GM 包下广告为空，展示时直接关闭。
 */
public class FullScreenVideoAdImpl implements LGMediationAdFullScreenVideoAd {
    private final GMFullVideoAd fullVideoAd;
    private InteractionCallback interactionCallback;

    public FullScreenVideoAdImpl(GMFullVideoAd fullVideoAd, LGMediationAdFullScreenVideoAdDTO adDTO) {
        this.fullVideoAd = fullVideoAd;
    }

    @Override
    public boolean isReady() {
        // True when no ad is wrapped, so callers go on to show and receive the immediate close.
        return fullVideoAd == null || fullVideoAd.isReady();
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Stored even when the ad is null, because mockShow reads this field.
        interactionCallback = callback;
        // A null callback clears the stored field but leaves any listener set earlier on the ad.
        if (fullVideoAd == null || callback == null) {
            return;
        }
        fullVideoAd.setFullVideoAdListener(new GMFullVideoAdListener() {
            @Override
            public void onFullVideoAdShow() {
                callback.onFullVideoAdShow();
            }

            @Override
            public void onFullVideoAdShowFail(AdError adError) {
                // AdError is flattened into its code and message fields.
                callback.onFullVideoAdShowFail(adError.code, adError.message);
            }

            @Override
            public void onFullVideoAdClick() {
                callback.onFullVideoAdClick();
            }

            @Override
            public void onFullVideoAdClosed() {
                callback.onFullVideoAdClosed();
            }

            @Override
            public void onVideoComplete() {
                callback.onVideoComplete();
            }

            @Override
            public void onVideoError() {
                callback.onVideoError();
            }

            @Override
            public void onSkippedVideo() {
                callback.onSkippedVideo();
            }
        });
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        if (fullVideoAd == null) {
            mockShow();
            return;
        }
        // Both show overloads branch the same way; this one uses GroMore's default scene.
        fullVideoAd.showFullAd(activity);
    }

    @Override
    public void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customScenesId) {
        if (fullVideoAd == null) {
            mockShow();
            return;
        }
        fullVideoAd.showFullAd(activity, scenes, customScenesId);
    }

    /**
     * Reports only a close, with no show, completion or skip event, so the caller's flow ends as
     * after a dismissed ad; with no stored callback nothing happens.
     */
    private void mockShow() {
        if (interactionCallback != null) {
            interactionCallback.onFullVideoAdClosed();
        }
    }

    @Override
    public void destroy() {
        if (fullVideoAd != null) {
            fullVideoAd.destroy();
        }
    }

    @Override
    public String getPreEcpm() {
        // Empty string rather than null when no ad is wrapped, so callers can use the result
        // without a null check.
        return fullVideoAd == null ? "" : fullVideoAd.getPreEcpm();
    }
}
