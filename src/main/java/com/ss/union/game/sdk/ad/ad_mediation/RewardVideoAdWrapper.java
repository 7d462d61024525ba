/*
 * Wraps a reward video ad with the same show-call reporting, one-second repeat detection,
 * location-permission gating and session tracking as the full-screen wrapper. Inside the
 * permission Runnable, the wrapped show is called first and the detection record and session start
 * follow. Callbacks are wrapped by RewardCallbackProxy and then RewardCallbackWrapper, which
 * forwards each event to the caller before reporting it. Reward verification is reported with its
 * name, amount and validity flag.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.permission.AdPermissionRequester;
import com.ss.union.game.sdk.ad.proxy.RewardCallbackProxy;
import com.ss.union.game.sdk.ad.session.AdSessionTracker;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 激励视频广告包装类
 * - 重复展示检测
 * - 事件上报（Session + 打点）
 */
class RewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    /**
     * 广告位 ID
     */
    private String slotId;

    /**
     * 被包装的广告对象
     */
    private LGMediationAdRewardVideoAd wrappedAd;

    /**
     * 上次展示时间
     */
    private long lastShowTime = 0;

    /**
     * 最小展示间隔（毫秒）
     */
    private static final int MIN_INTERVAL_MS = 1000;

    RewardVideoAdWrapper(String slotId, LGMediationAdRewardVideoAd wrappedAd) {
        this.slotId = slotId;
        this.wrappedAd = wrappedAd;
    }

    /**
     * 检查是否在最小间隔内重复展示
     * @return true 表示重复展示，false 表示正常处理
     */
    private boolean isThrottled() {
        // A call within 1000 ms of the last accepted call returns true and leaves lastShowTime
        // unchanged; the first call always passes because lastShowTime starts at 0.
        if (System.currentTimeMillis() - lastShowTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void showRewardAd(final Activity activity) {
        AdEventLogger.reportShowCall(slotId, "reward");
        // Only reported as a repeat; the ad is still shown.
        if (isThrottled()) {
            AdEventLogger.reportRepeatShow(slotId, "reward");
        }
        // Checked after reporting, so the call is counted even without an ad.
        if (wrappedAd == null) {
            return;
        }
        AdLogger.log("showRewardAd ");
        AdPermissionRequester.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                // Unlike the full-screen wrapper, the show comes before the detection record and
                // the session start.
                wrappedAd.showRewardAd(activity);
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                AdSessionTracker.onAdShow(slotId);
            }
        });
    }

    @Override
    public void showRewardAd(final Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customScenesId) {
        AdEventLogger.reportShowCall(slotId, "reward");
        if (isThrottled()) {
            AdEventLogger.reportRepeatShow(slotId, "reward");
        }
        if (wrappedAd == null) {
            return;
        }
        AdLogger.log("showRewardAd with scenes " + scenes + " customRitScenes " + customScenesId);
        AdPermissionRequester.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                wrappedAd.showRewardAd(activity, scenes, customScenesId);
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                AdSessionTracker.onAdShow(slotId);
            }
        });
    }

    /**
     * 设置广告互动监听回调 二次包装拦截广告上报
     *
     * @param callback 互动监听回调
     */
    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // A null callback is ignored and the wrapped ad keeps its existing callback.
        if (wrappedAd == null || null == callback) {
            return;
        }
        // Events pass through RewardCallbackWrapper's reporting first, then the proxy, then the
        // caller.
        InteractionCallback callbackWrapper = (InteractionCallback) new RewardCallbackProxy(wrappedAd).wrapper(callback);
        wrappedAd.setInteractionCallback(new RewardCallbackWrapper(slotId, callbackWrapper));
    }

    @Override
    public boolean isReady() {
        if (wrappedAd == null) {
            return false;
        }
        return wrappedAd.isReady();
    }

    @Override
    public void destroy() {
        if (wrappedAd == null) {
            return;
        }
        wrappedAd.destroy();
    }

    @Override
    public String getPreEcpm() {
        if (wrappedAd == null) {
            return "";
        }
        return wrappedAd.getPreEcpm();
    }

    /**
     * Each method forwards to the wrapped callback before reporting; a caller exception skips that
     * event's report.
     */
    static class RewardCallbackWrapper implements InteractionCallback {

        private String slotId;
        private InteractionCallback callback;

        RewardCallbackWrapper(String slotId, InteractionCallback callback) {
            this.slotId = slotId;
            this.callback = callback;
        }

        @Override
        public void onRewardVerify(boolean isRewardValid, float rewardAmount, String rewardName) {
            callback.onRewardVerify(isRewardValid, rewardAmount, rewardName);
            // Example: valid true, amount 10.0f, name "gold" is reported as name "gold", amount
            // "10.0", flag "1".
            AdEventLogger.reportRewardVerify(slotId, "reward", rewardName, String.valueOf(rewardAmount), isRewardValid ? "1": "0");
        }

        @Override
        public void onRewardedAdShow() {
            callback.onRewardedAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventLogger.reportShow(slotId, "reward");
        }

        @Override
        public void onRewardedAdShowFail(int code, String message) {
            callback.onRewardedAdShowFail(code, message);
            AdEventLogger.reportShowFail(slotId, "reward", String.valueOf(code), message);
        }

        @Override
        public void onRewardClick() {
            callback.onRewardClick();
            AdEventLogger.reportClick(slotId, "reward");
        }

        @Override
        public void onRewardedAdClosed() {
            callback.onRewardedAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "激励视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // Closes the session opened in the show Runnable.
            AdSessionTracker.onAdClose(slotId);
            AdEventLogger.reportClose(slotId, "reward");
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdEventLogger.reportVideoComplete(slotId, "reward");
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
            // Reported as a show failure with the fixed code -99997, since the callback carries no
            // error code.
            AdEventLogger.reportShowFail(slotId, "reward", String.valueOf(-99997), "未知错误");
        }

        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
            AdEventLogger.reportSkip(slotId, "reward");
        }
    }
}
