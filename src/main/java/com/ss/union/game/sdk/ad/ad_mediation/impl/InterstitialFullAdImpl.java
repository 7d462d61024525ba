/*
 * Wraps a GroMore interstitial full-screen ad and forwards its events to the caller's callback.
 * The wrapped ad may be null: then isReady reports true, showInterstitialFullAd only fires
 * onInterstitialFullClosed on the stored callback, and getPreEcpm returns an empty string. The
 * callback is stored before the null check, so it must be set before show for that close to reach
 * the caller.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * 插全屏广告实现。GM 包下广告为空，展示时直接关闭。
 */
public class InterstitialFullAdImpl implements LGMediationAdInterstitialFullAd {
    private final GMInterstitialFullAd interstitialFullAd;
    private InteractionCallback interactionCallback;

    public InterstitialFullAdImpl(GMInterstitialFullAd interstitialFullAd, LGMediationAdInterstitialFullAdDTO adDTO) {
        this.interstitialFullAd = interstitialFullAd;
    }

    @Override
    public boolean isReady() {
        // True when no ad is wrapped, so the caller proceeds to show and gets the immediate close.
        return interstitialFullAd == null || interstitialFullAd.isReady();
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Kept even with a null ad, since the show path reads it to report the close.
        interactionCallback = callback;
        // A null callback clears the stored field but leaves any earlier listener on the ad.
        if (interstitialFullAd == null || callback == null) {
            return;
        }
        interstitialFullAd.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullShow() {
                callback.onInterstitialFullShow();
            }

            @Override
            public void onInterstitialFullShowFail(AdError adError) {
                // AdError is reduced to code and message for the caller.
                callback.onInterstitialFullShowFail(adError.code, adError.message);
            }

            @Override
            public void onInterstitialFullClick() {
                callback.onInterstitialFullClick();
            }

            @Override
            public void onInterstitialFullClosed() {
                callback.onInterstitialFullClosed();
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
    public void showInterstitialFullAd(Activity activity) {
        // With no ad, only the close event fires; no show, click or completion is reported, and
        // nothing happens if no callback was stored.
        if (interstitialFullAd == null) {
            if (interactionCallback != null) {
                interactionCallback.onInterstitialFullClosed();
            }
            return;
        }
        interstitialFullAd.showAd(activity);
    }

    @Override
    public String getPreEcpm() {
        // Empty string rather than null when no ad is wrapped.
        return interstitialFullAd == null ? "" : interstitialFullAd.getPreEcpm();
    }
}
