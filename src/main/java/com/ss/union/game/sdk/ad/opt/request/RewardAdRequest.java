/*
 * Loads a reward ad through the mediation service and shows it as soon as it loads, forwarding the
 * ad's interaction events to the caller's RewardAdCallback. A failed load, including an empty rit
 * id, goes to onLoadFailure. That method reloads once with the configured fallback rit id, or else
 * reports the failure as onAdShowFail. The fallbackTried flag lives on the instance, so an
 * instance retries with the fallback at most once over its lifetime.
 */
package com.ss.union.game.sdk.ad.opt.request;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.callback.RewardAdCallback;
import com.ss.union.game.sdk.ad.opt.log.OptAdLogger;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * 优选激励广告请求：加载成功后立即展示；加载失败时用配置中的兜底广告位重试一次
 */
public class RewardAdRequest {
    private final LGOptMediationAdRequestReward reward;
    /**
     * Once true, further failures go straight to the callback, so a fallback rit that also fails
     * cannot loop.
     */
    private boolean fallbackTried;

    public RewardAdRequest(LGOptMediationAdRequestReward reward) {
        this.reward = reward;
    }

    public void show(RewardAdCallback cb) {
        load(reward.ritId, cb);
    }

    private void load(final String ritId, final RewardAdCallback cb) {
        // An empty id skips the service and takes the failure path, so the fallback can still
        // serve a missing primary id.
        if (TextUtils.isEmpty(ritId)) {
            onLoadFailure(ritId, -99994, "广告位ID为空", cb);
            return;
        }
        OptAdLogger.logOptAd(ritId, "RewardAdRequest start load");
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        // The reward activity serves as both the load context and the show host.
        dto.context = reward.activity;
        dto.codeID = ritId;
        LGMediationAdServiceImpl.getInstance().loadRewardAd(reward.activity, dto, new LGMediationAdService.MediationRewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onLoadFailure(ritId, code, message, cb);
            }

            @Override
            public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) {
                OptAdLogger.logOptAd(ritId, "RewardAdRequest load success, show");
                // The callbacks are attached before showRewardAd is called, so the show's events
                // reach them.
                ad.setInteractionCallback(new LGMediationAdRewardVideoAd.InteractionCallback() {
                    @Override
                    public void onRewardedAdShow() {
                        cb.onAdShow();
                    }

                    @Override
                    public void onRewardedAdShowFail(int code, String message) {
                        cb.onAdShowFail(code, message);
                    }

                    @Override
                    public void onRewardClick() {
                        cb.onAdClick();
                    }

                    @Override
                    public void onRewardedAdClosed() {
                        cb.onAdClose();
                    }

                    // Video complete and video error are not forwarded; the reward outcome arrives
                    // through onRewardVerify.
                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean isRewardValid, float rewardAmount, String rewardName) {
                        cb.onRewardVerify(isRewardValid, rewardAmount, rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        cb.onAdSkip();
                    }
                });
                ad.showRewardAd(reward.activity);
            }

            // The cached event is ignored, because showing already happens on load.
            @Override
            public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) {
            }
        });
    }

    private void onLoadFailure(String ritId, int code, String msg, RewardAdCallback cb) {
        OptAdLogger.logOptAd(ritId, "RewardAdRequest load failure code = " + code + " msg = " + msg);
        // The fallback id is read again on each failure. An empty one is never tried.
        String fallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitReward();
        if (!fallbackTried && !TextUtils.isEmpty(fallbackRitId)) {
            fallbackTried = true;
            OptAdLogger.logOptAd(ritId, "RewardAdRequest retry with fallback ritId = " + fallbackRitId);
            load(fallbackRitId, cb);
            return;
        }
        // Only the last failure's code and message reach the caller. For example, an empty primary
        // id with no fallback gives onAdShowFail(-99994, ...).
        cb.onAdShowFail(code, msg);
    }
}
