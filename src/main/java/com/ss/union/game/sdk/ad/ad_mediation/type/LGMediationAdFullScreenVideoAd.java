/*
 * Declares the contract that game code uses for a full-screen video ad. A caller checks readiness
 * and registers one callback for show, click, close and playback events. It then shows the ad on
 * an activity, with or without scene information, and destroys it when done.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * 全屏视频广告接口
 */
public interface LGMediationAdFullScreenVideoAd extends LGMediationAdBaseAd {

    /**
     * 广告出现、点击的监听者
     */
    interface InteractionCallback {
        void onFullVideoAdShow();

        void onFullVideoAdShowFail(int code, String message);

        void onFullVideoAdClick();

        void onFullVideoAdClosed();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();
    }

    boolean isReady();

    void setInteractionCallback(InteractionCallback interactionCallback);

    void showFullScreenVideoAd(Activity activity);

    /**
     * @param scenes         业务方设置的的广告场景
     * @param customScenesId 聚合平台后台的自定义规则id
     */
    void showFullScreenVideoAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customScenesId);

    void destroy();
}
