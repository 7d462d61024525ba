/*
 * Declares the interstitial full-screen ad contract. A caller checks isReady, sets one callback
 * for show, click, close and video events, then shows the ad on an activity; there is no destroy
 * method here.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * 插全屏广告接口
 */
public interface LGMediationAdInterstitialFullAd extends LGMediationAdBaseAd {

    /**
     * 广告出现、点击的监听者
     */
    interface InteractionCallback {
        void onInterstitialFullShow();

        void onInterstitialFullShowFail(int code, String message);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    void showInterstitialFullAd(Activity activity);
}
