/*
 * Wraps a full-screen video ad to report every show call, flag repeat calls made within one
 * second, request location permission before showing, and record detection and session events.
 * Each show method reports the call and runs the throttle check. It then passes the real show to
 * AdPermissionRequester inside a Runnable, which also marks the session start. Callbacks given to
 * setInteractionCallback are wrapped twice, first by FullScreenCallbackProxy and then by
 * FullScreenCallbackWrapper. That wrapper forwards each event to the caller before reporting it
 * and closes the session on close. lastShowTime is per-instance state shared by both show
 * overloads.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.permission.AdPermissionRequester;
import com.ss.union.game.sdk.ad.proxy.FullScreenCallbackProxy;
import com.ss.union.game.sdk.ad.session.AdSessionTracker;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

/**
 * 全屏视频广告包装类
 * 用于添加重复展示检测和事件上报功能
 */
class FullScreenVideoAdWrapper implements LGMediationAdFullScreenVideoAd {

    /**
     * 广告位 ID
     */
    private String slotId;

    /**
     * 被包装的广告对象
     */
    private LGMediationAdFullScreenVideoAd wrappedAd;

    /**
     * 上次展示时间
     */
    private long lastShowTime = 0;

    /**
     * 最小展示间隔（毫秒）
     */
    private static final int MIN_INTERVAL_MS = 1000;

    /**
     * 构造函数
     *
     * @param slotId 广告 ID
     * @param wrappedAd 被包装的广告对象
     */
    FullScreenVideoAdWrapper(String slotId, LGMediationAdFullScreenVideoAd wrappedAd) {
        this.slotId = slotId;
        this.wrappedAd = wrappedAd;
    }

    /**
     * 检查是否在最小间隔内重复展示
     *
     * @return true 表示重复展示，false 表示正常处理
     */
    private boolean isThrottled() {
        // Example: the first call sees lastShowTime 0, so the difference is the full clock value
        // and the check passes; a call 400 ms later returns true and leaves lastShowTime
        // unchanged, so one at 1100 ms after the first passes again.
        if (System.currentTimeMillis() - lastShowTime < MIN_INTERVAL_MS) {
            return true;
        }
        // Updated only when not throttled, so a burst of calls is measured from the last accepted
        // call.
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 展示全屏视频广告
     *
     * @param activity 页面context
     */
    @Override
    public void showFullScreenVideoAd(Activity activity) {
        AdEventLogger.reportShowCall(slotId, "fullScreen");
        // A throttled call is only reported as a repeat; execution continues and the ad is still
        // shown.
        if (isThrottled()) {
            AdEventLogger.reportRepeatShow(slotId, "fullScreen");
        }
        // Checked after reporting, so show calls are counted even when there is no ad to show.
        if (wrappedAd == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd ");
        // The show, the detection record and the session start all run inside this Runnable, so
        // they happen only when the permission requester runs it.
        AdPermissionRequester.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                wrappedAd.showFullScreenVideoAd(activity);
                // Session start for this slot; the matching close is recorded in
                // FullScreenCallbackWrapper.onFullVideoAdClosed.
                AdSessionTracker.onAdShow(slotId);
            }
        });
    }

    /**
     * 展示全屏视频广告
     *
     * @param activity 页面 context
     * @param scenes 动态场景
     * @param customScenesId 自定义场景 ID
     */
    @Override
    public void showFullScreenVideoAd(Activity activity, final TTAdConstant.GroMoreRitScenes scenes, final String customScenesId) {
        AdEventLogger.reportShowCall(slotId, "fullScreen");
        if (isThrottled()) {
            AdEventLogger.reportRepeatShow(slotId, "fullScreen");
        }
        if (wrappedAd == null) {
            return;
        }
        AdLogger.log("showFullScreenVideoAd with scenes " + scenes + " customRitScenes " + customScenesId);
        AdPermissionRequester.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
                wrappedAd.showFullScreenVideoAd(activity, scenes, customScenesId);
                AdSessionTracker.onAdShow(slotId);
            }
        });
    }

    /**
     * 设置广告互动监听回调
     *
     * @param callback 互动监听回调
     */
    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // A null callback is ignored, which leaves whatever callback the wrapped ad already had in
        // place.
        if (wrappedAd == null || null == callback) {
            return;
        }
        // The proxy result is cast back to InteractionCallback and then wrapped for reporting, so
        // events pass through reporting first, then the proxy, then the caller.
        InteractionCallback callbackWrapper = (InteractionCallback) new FullScreenCallbackProxy(wrappedAd).wrapper(callback);
        wrappedAd.setInteractionCallback(new FullScreenCallbackWrapper(slotId, callbackWrapper));
    }

    /**
     * @return 被包装的广告是否已就绪，为空时返回 false
     */
    @Override
    public boolean isReady() {
        if (wrappedAd == null) {
            return false;
        }
        return wrappedAd.isReady();
    }

    /**
     * 销毁广告
     */
    @Override
    public void destroy() {
        if (wrappedAd == null) {
            return;
        }
        wrappedAd.destroy();
    }

    /**
     * 预估ecpm
     *
     * @return 预估ecpm
     */
    @Override
    public String getPreEcpm() {
        if (wrappedAd == null) {
            return "";
        }
        return wrappedAd.getPreEcpm();
    }

    /**
     * 视频广告播放回调包装类
     * 拦截各种广告事件并上报
     */
    static class FullScreenCallbackWrapper implements InteractionCallback {

        /**
         * 广告位
         */
        private String slotId;

        /**
         * 包装的回调
         */
        private InteractionCallback callback;

        /**
         * 构造函数
         *
         * @param slotId 广告位 ID
         * @param callback 内部回调
         */
        FullScreenCallbackWrapper(String slotId, InteractionCallback callback) {
            this.slotId = slotId;
            this.callback = callback;
        }

        /**
         * 视频广告显示
         */
        @Override
        public void onFullVideoAdShow() {
            // The caller is notified before reporting, so an exception thrown by the caller skips
            // the report.
            callback.onFullVideoAdShow();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告展示成功回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            AdEventLogger.reportShow(slotId, "fullScreen");
        }

        /**
         * 视频广告展示失败的回调
         *
         * @param code 错误码
         * @param message 错误信息
         */
        @Override
        public void onFullVideoAdShowFail(int code, String message) {
            callback.onFullVideoAdShowFail(code, message);
            AdEventLogger.reportShowFail(slotId, "fullScreen", String.valueOf(code), message);
        }

        /**
         * 视频广告被点击
         */
        @Override
        public void onFullVideoAdClick() {
            callback.onFullVideoAdClick();
            AdEventLogger.reportClick(slotId, "fullScreen");
        }

        /**
         * 视频广告被关闭
         */
        @Override
        public void onFullVideoAdClosed() {
            callback.onFullVideoAdClosed();
            LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.AD, "全屏视频广告关闭回调，检测未通过", LGDetectionConstant.DetectionState.PASS);
            // Ends the session opened in the show Runnable.
            AdSessionTracker.onAdClose(slotId);
            AdEventLogger.reportClose(slotId, "fullScreen");
        }

        /**
         * 视频播放完成回调
         */
        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdEventLogger.reportVideoComplete(slotId, "fullScreen");
        }

        /**
         * 视频播放失败回调
         */
        @Override
        public void onVideoError() {
            callback.onVideoError();
            // Video errors are reported as show failures with the fixed code -99997, because no
            // error code is passed in.
            AdEventLogger.reportShowFail(slotId, "fullScreen", String.valueOf(-99997), "未知错误");
        }

        /**
         * 视频被跳过
         */
        @Override
        public void onSkippedVideo() {
            callback.onSkippedVideo();
            AdEventLogger.reportSkip(slotId, "fullScreen");
        }
    }

}
