/*
 * Wraps a native ad to report every show call, flag repeat calls within one second, and request
 * location permission before showing when an Activity is available. showNativeAd(container)
 * requests permission only when the container's context is an Activity and otherwise shows at
 * once. The width/height overload always goes through the permission request. The native, video
 * and dislike callbacks are wrapped by their proxies only, with no extra reporting wrapper.
 * Getters forward to the wrapped ad with null, empty or false fallbacks.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.permission.AdPermissionRequester;
import com.ss.union.game.sdk.ad.proxy.DislikeCallbackProxy;
import com.ss.union.game.sdk.ad.proxy.NativeCallbackProxy;
import com.ss.union.game.sdk.ad.proxy.VideoCallbackProxy;

public class NativeAdWrapper implements LGMediationAdNativeAd {

    /**
     * 广告位 ID
     */
    private String slotId;

    /**
     * 被包装的广告对象
     */
    private LGMediationAdNativeAd wrappedAd;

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
     * @param slotId    广告位 ID
     * @param wrappedAd 被包装的广告对象
     */
    NativeAdWrapper(String slotId, LGMediationAdNativeAd wrappedAd) {
        this.wrappedAd = wrappedAd;
        this.slotId = slotId;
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
     * 检查是否在最小间隔内重复展示
     *
     * @return true 表示重复展示，false 表示正常处理
     */
    private boolean isThrottled() {
        // Same one-second window as the other wrappers: a call within 1000 ms of the last accepted
        // call returns true and does not move lastShowTime.
        if (System.currentTimeMillis() - lastShowTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    /**
     * 展示信息流广告
     *
     * @param container 插入到container里面
     */
    @Override
    public void showNativeAd(final ViewGroup container) {
        AdEventLogger.reportShowCall(slotId, "native");
        // Only reported; the show still proceeds.
        if (isThrottled()) {
            AdEventLogger.reportRepeatShow(slotId, "native");
        }
        if (wrappedAd == null) {
            return;
        }
        // container must be non-null; a null container fails here after the show call has already
        // been reported.
        Context context = container.getContext();
        if (context instanceof Activity) {
            AdPermissionRequester.requestLocationPermission(((Activity) context), new Runnable() {
                @Override
                public void run() {
                    wrappedAd.showNativeAd(container);
                }
            });
        } else {
            // A context that is not itself an Activity instance skips the permission request and
            // shows the ad at once.
            wrappedAd.showNativeAd(container);
        }
    }

    /**
     * 展示信息流广告
     *
     * @param activity 页面 context
     * @param width    宽度
     * @param height   高度
     */
    @Override
    public void showNativeAd(final Activity activity, final int width, final int height) {
        AdEventLogger.reportShowCall(slotId, "native");
        if (isThrottled()) {
            AdEventLogger.reportRepeatShow(slotId, "native");
        }
        if (wrappedAd == null) {
            return;
        }
        AdPermissionRequester.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                wrappedAd.showNativeAd(activity, width, height);
            }
        });
    }

    /**
     * 设置广告互动监听回调 二次包装拦截广告上报
     *
     * @param callback 互动监听回调
     */
    @Override
    public void setNativeCallback(NativeCallback callback) {
        // A null callback is ignored, leaving the wrapped ad's current callback unchanged.
        if (wrappedAd == null || null == callback) {
            return;
        }
        NativeCallback callbackWrapper = (NativeCallback) new NativeCallbackProxy(wrappedAd).wrapper(callback);
        wrappedAd.setNativeCallback(callbackWrapper);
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
     * 渲染
     */
    @Override
    public void render() {
        if (wrappedAd == null) {
            return;
        }
        wrappedAd.render();
    }

    /**
     * 获取当前广告位ID
     *
     * @return 当前广告位ID，被包装的广告为空时返回 null
     */
    @Override
    public String getSlotId() {
        // Returns the wrapped ad's slot id, not the slotId field used for reporting.
        if (wrappedAd == null) {
            return null;
        }
        return wrappedAd.getSlotId();
    }

    /**
     * 获取当前广告源名称
     *
     * @return 当前广告源名称
     */
    @Override
    public String getAdnName() {
        if (wrappedAd == null) {
            return null;
        }
        return wrappedAd.getAdnName();
    }

    /**
     * 信息流广告视频播放回调
     */
    @Override
    public void setVideoCallback(VideoCallback videoCallback) {
        if (wrappedAd == null || null == videoCallback) {
            return;
        }
        // Only wraps via the proxy; video events are not reported by this class.
        VideoCallback callbackWrapper = (VideoCallback) new VideoCallbackProxy(wrappedAd).wrapper(videoCallback);
        wrappedAd.setVideoCallback(callbackWrapper);
    }

    /**
     * 设置不喜欢弹窗的回调 二次包装拦截广告上报
     *
     * @param activity 页面 context
     * @param callback 不喜欢弹窗的回调
     */
    @Override
    public void setDislikeCallback(Activity activity, DislikeCallback callback) {
        if (wrappedAd == null || null == callback) {
            return;
        }
        // activity is passed through unchecked; only the callback is null-checked.
        DislikeCallback callbackWrapper = (DislikeCallback) new DislikeCallbackProxy(wrappedAd).wrapper(callback);
        wrappedAd.setDislikeCallback(activity, callbackWrapper);
    }

}
