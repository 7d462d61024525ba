/*
 * Declares a service that shows a reward ad for a request and reports show, failure, click, close
 * and skip to a listener, plus the reward check result with its amount and name.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;

/**
 * 激励广告接口
 */
public interface LGOptRewardAdService {

    void showRewardAd(LGOptMediationAdRequestReward request, OptMediationRewardAdListener listener);

    interface OptMediationRewardAdListener {
        void onRewardAdShow();

        void onRewardAdShowFailed(int code, String msg);

        void onRewardAdClick();

        void onRewardAdClose();

        void onRewardAdSkip();

        void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName);
    }
}
