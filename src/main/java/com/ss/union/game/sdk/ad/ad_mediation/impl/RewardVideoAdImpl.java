/*
 * Wraps a GroMore rewarded video ad and forwards its events to the caller's callback. The wrapped
 * ad may be null: then isReady reports true, both show methods grant a reward and then close
 * through the stored callback, destroy does nothing and getPreEcpm returns an empty string. The
 * callback is stored before the null check, so setInteractionCallback has to run before show for
 * that reward and close to be delivered.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

/**
 * 激励视频广告实现。GM 包下广告为空，展示时直接发放奖励并关闭。
 */
public class RewardVideoAdImpl implements LGMediationAdRewardVideoAd {
    private final GMRewardAd rewardAd;
    private InteractionCallback interactionCallback;

    public RewardVideoAdImpl(GMRewardAd rewardAd, LGMediationAdRewardVideoAdDTO adDTO) {
        this.rewardAd = rewardAd;
    }

    @Override
    public boolean isReady() {
        // True when no ad is wrapped, so callers proceed to show and receive the granted reward.
        return rewardAd == null || rewardAd.isReady();
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // Kept even with a null ad, because mockShow reads it.
        interactionCallback = callback;
        // A null callback clears the stored field but leaves any listener set earlier on the ad.
        if (rewardAd == null || callback == null) {
            return;
        }
        rewardAd.setRewardAdListener(new GMRewardedAdListener() {
            @Override
            public void onRewardedAdShow() {
                callback.onRewardedAdShow();
            }

            @Override
            public void onRewardedAdShowFail(AdError adError) {
                callback.onRewardedAdShowFail(adError.code, adError.message);
            }

            @Override
            public void onRewardClick() {
                callback.onRewardClick();
            }

            @Override
            public void onRewardedAdClosed() {
                callback.onRewardedAdClosed();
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
            public void onRewardVerify(RewardItem rewardItem) {
                // Reordered from RewardItem into verify flag, amount and name.
                callback.onRewardVerify(rewardItem.rewardVerify(), rewardItem.getAmount(), rewardItem.getRewardName());
            }

            @Override
            public void onSkippedVideo() {
                callback.onSkippedVideo();
            }
        });
    }

    @Override
    public void showRewardAd(Activity activity) {
        if (rewardAd == null) {
            mockShow();
            return;
        }
        // Both show overloads branch the same way; this one passes no scene or rule ID.
        rewardAd.showRewardAd(activity);
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes rewardActivityScene, String ruleID) {
        if (rewardAd == null) {
            mockShow();
            return;
        }
        rewardAd.showRewardAd(activity, rewardActivityScene, ruleID);
    }

    /**
     * With no stored callback this does nothing, so neither reward nor close reaches the caller.
     */
    private void mockShow() {
        if (interactionCallback != null) {
            // Reports a verified reward with amount 1 and name "1" before the close, so a caller
            // granting rewards in onRewardVerify does so before handling the close.
            interactionCallback.onRewardVerify(true, 1f, "1");
            interactionCallback.onRewardedAdClosed();
        }
    }

    @Override
    public void destroy() {
        if (rewardAd != null) {
            rewardAd.destroy();
        }
    }

    @Override
    public String getPreEcpm() {
        // Empty string rather than null when no ad is wrapped.
        return rewardAd == null ? "" : rewardAd.getPreEcpm();
    }
}
