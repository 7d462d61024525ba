/*
 * Declares the splash ad contract: one callback receives click, show, show-failure, skip and
 * dismiss events, the ad shows over an activity, and destroy releases it.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

/**
 * 开屏广告接口
 */
public interface LGMediationAdSplashAd extends LGMediationAdBaseAd {

    /**
     * 广告出现、点击、跳过的监听者
     */
    interface InteractionCallback {
        void onAdClicked();

        void onAdShow();

        void onAdShowFail(int code, String message);

        void onAdSkip();

        void onAdDismiss();
    }

    /**
     * 以窗口形式在 activity 之上展示开屏广告
     */
    void showSplashAd(Activity activity);

    void setInteractionCallback(InteractionCallback interactionCallback);

    void destroy();
}
