/*
 * Defines a rewarded video ad on top of LGMediationAdBaseAd. Callers check isReady, set an
 * InteractionCallback, show with an Activity alone or with a scene and rule id, and destroy. The
 * callback covers show and show failure, click, close, video completion or error, reward
 * verification with validity, amount and name, and skip.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

/**
 * 激励视频广告接口
 */
public interface LGMediationAdRewardVideoAd extends LGMediationAdBaseAd {

    /**
     * 广告出现、点击、以及奖励的监听者
     */
    interface InteractionCallback {
        /**
         * 激励视频广告展示成功
         */
        void onRewardedAdShow();

        /**
         * Show failure carries a numeric code and a message text.
         */
        void onRewardedAdShowFail(int code, String message);

        /**
         * 激励视频广告被点击时调用
         */
        void onRewardClick();

        /**
         * 激励视频关闭时调用
         */
        void onRewardedAdClosed();


        /**
         * 视频播放完毕时调用
         */
        void onVideoComplete();

        /**
         * 视频出错时调用
         */
        void onVideoError();

        /**
         * 奖励验证时调用
         *
         * @param isRewardValid 奖励是否有效
         * @param rewardAmount  奖励的数量
         * @param rewardName    奖励的名称
         */
        void onRewardVerify(boolean isRewardValid, float rewardAmount, String rewardName);

        /**
         * 用户点击跳过调用
         */
        void onSkippedVideo();
    }

    /**
     * 广告是否可用
     */
    boolean isReady();

    /**
     * 设置广告出现、点击、以及奖励的监听者
     */
    void setInteractionCallback(InteractionCallback interactionCallback);

    /**
     * 展示广告
     */
    void showRewardAd(Activity activity);

    /**
     * @param rewardActivityScene 业务方设置的的广告场景
     * @param ruleID              聚合平台后台的自定义规则id
     */
    void showRewardAd(final Activity activity, final TTAdConstant.GroMoreRitScenes rewardActivityScene,
                      final String ruleID);

    /**
     * 销毁广告
     */
    void destroy();

}
