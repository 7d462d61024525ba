/*
 * Drives the shared load and show lifecycle for one ad code ID, leaving the actual network work to
 * each subclass's doLoad and doShow. loadAd filters calls through a one-second throttle, a ready
 * check, an Activity check and an in-flight check. It then wraps the caller's listener so that the
 * loading flag, the outer listener and an optional status timer all learn the result. showAd
 * applies its own throttle before calling doShow. Subclasses call markShown when the ad appears
 * and onShowSuccess when the show flow ends, which clears the shown flag and starts the next load.
 */
package com.ss.union.game.sdk.ad.opt.loader;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.ad.opt.listener.OptAdShowListener;
import com.ss.union.game.sdk.ad.opt.timer.AdStatusTimer;
import com.ss.union.game.sdk.ad.opt.log.OptAdLogger;

/**
 * 优选广告-基类
 */
public abstract class OptAdBase<T extends LGOptMediationAdRequestBase, L extends OptAdShowListener> {

    // 广告ID
    private String adCodeId;

    // 广告加载状态，true 广告正在加载中
    private boolean loading;

    // 回调的最外层加载监听
    private LoadListener loadListener;

    // 防止重复点击，记录上次点击加载时间
    private long lastLoadTime = 0L;

    // 防止重复点击，记录上次点击展示时间
    private long lastShowTime = 0L;

    // 防止点击太快的参数
    private static final int mIntervalMs = 1000;

    // 广告展示状态，true 广告已展示
    private boolean shown;

    // 广告加载状态监控计时器
    private AdStatusTimer statusTimer;

    /**
     * onSuccess(true) means an ad was already ready and no request was made; onSuccess(false)
     * means a new load just completed.
     */
    public interface LoadListener {
        void onStart();

        void onFailure(int code, String message);

        void onSuccess(boolean alreadyLoaded);
    }

    public OptAdBase(String adCodeId) {
        this.adCodeId = adCodeId;
        loading = false;
        shown = false;
    }

    /**
     * 加载
     *
     * @param activity
     * @param outLoadListener
     */
    public final void loadAd(Activity activity, LoadListener outLoadListener) {
        OptAdLogger.logOptAd(adCodeId, "LGOptAdBase start load ad");
        AdEventLogger.logLoadStart(adCodeId, getAdType());
        // The throttle is checked first, so even a ready ad asked for twice within a second gets
        // -99990. Reason 2 marks a throttle rejection, and reason 1 below marks a load already in
        // flight.
        if (isFastClick()) {
            OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad failure, repeat click");
            AdEventLogger.logLoadRejected(adCodeId, getAdType(), 2);
            if (outLoadListener != null) {
                outLoadListener.onFailure(-99990, "repeat click");
            }
            return;
        }

        // 广告已加载好了，直接回调完成
        if (isReady()) {
            // A ready ad is answered at once; the loading flag and the status timer are left
            // untouched.
            OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad success, ad isReady = true");
            if (outLoadListener != null) {
                outLoadListener.onSuccess(true);
            }
            return;
        }

        // Activity为空
        if (activity == null) {
            OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad failure, activity is null");
            if (outLoadListener != null) {
                outLoadListener.onFailure(-99992, "传入Activity为空");
            }
            return;
        }

        // 广告正在加载中
        if (isLoading()) {
            // While a load is in flight, only one waiting listener is adopted, and only if none is
            // stored yet; any further caller gets -99990. Passing null here leaves the slot empty.
            AdEventLogger.logLoadRejected(adCodeId, getAdType(), 1);
            if (loadListener == null) {
                OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener = null");
                loadListener = outLoadListener;
            } else {
                OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener != null");
                if (outLoadListener != null) {
                    outLoadListener.onFailure(-99990, "ad is loading");
                }
            }
            return;
        }

        // The stored listener is replaced even by null. The reload from onShowSuccess therefore
        // drops any listener left from an earlier call.
        loadListener = outLoadListener;
        loading = true;

        // The wrapper's callbacks go through the notify methods, which read the loadListener field
        // when the result arrives. A listener adopted while the load was in flight therefore still
        // receives the result.
        doLoad(adCodeId, activity, new LoadListener() {
            @Override
            public void onStart() {
                OptAdLogger.logOptAd(adCodeId, "LGOptAdBase start request m load ad");
                if (loadListener != null) {
                    loadListener.onStart();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad failure code = " + code + " msg = " + msg);
                notifyLoadFailure(code, msg);
            }

            @Override
            public void onSuccess(boolean alreadyLoaded) {
                OptAdLogger.logOptAd(adCodeId, "LGOptAdBase load ad success");
                notifyLoadSuccess(alreadyLoaded);
            }
        });
    }

    /**
     * 加载
     *
     * @param adCodeId
     * @param activity
     * @param listener 加载监听
     */
    protected abstract void doLoad(String adCodeId, Activity activity, LoadListener listener);

    /**
     * 展示
     *
     * @param request 展示请求
     * @param showListener 展示监听
     */
    public final void showAd(T request, L showListener) {
        OptAdLogger.logOptAd(adCodeId, "LGOptAdBase start show ad");
        AdEventLogger.logShowStart(adCodeId, getAdType());
        // The show throttle keeps its own timestamp, so a load and a show in quick succession do
        // not block each other.
        if (isShowThrottled()) {
            OptAdLogger.logOptAd(adCodeId, "LGOptAdBase show ad failure, repeat click");
            AdEventLogger.logShowRejected(adCodeId, getAdType(), 2);
            if (showListener != null) {
                showListener.onShowFailed(-99997, "repeat click");
            }
            return;
        }

        // No readiness check is made here; each subclass's doShow deals with a missing ad itself.
        doShow(adCodeId, request, showListener);
    }

    /**
     * 展示
     *
     * @param adCodeId
     * @param request 展示请求
     * @param showListener 展示监听
     */
    protected abstract void doShow(String adCodeId, T request, L showListener);

    /**
     * 广告是否已经加载好
     *
     * @return true 广告已加载好
     */
    public abstract boolean isReady();

    /**
     * 获取广告类型
     *
     * @return 广告类型
     */
    public abstract String getAdType();

    /**
     * 开启广告加载状态监控
     */
    public final void startStatusTimer() {
        OptAdLogger.logOptAd(adCodeId, "LGOptAdBase openAdStatusTimerCheck");
        // The timer is created and started once per instance; later calls only log.
        if (statusTimer == null) {
            statusTimer = new AdStatusTimer<>(this);
            statusTimer.start();
        }
    }

    /**
     * 加载成功通知
     */
    private void notifyLoadSuccess(boolean alreadyLoaded) {
        // loading is cleared before the listener runs, so a listener that calls loadAd is not
        // rejected as already in flight.
        loading = false;

        if (loadListener != null) {
            loadListener.onSuccess(alreadyLoaded);
        }

        if (statusTimer != null) {
            statusTimer.onLoadSuccess();
        }
    }

    /**
     * 加载失败通知
     */
    private void notifyLoadFailure(int code, String msg) {
        loading = false;

        if (loadListener != null) {
            loadListener.onFailure(code, msg);
        }

        if (statusTimer != null) {
            statusTimer.onLoadFailure(code, msg);
        }
    }

    protected void markShown() {
        shown = true;
    }

    /**
     * 展示流程结束通知，调用loadAd
     */
    protected void onShowSuccess(T request) {
        OptAdLogger.logOptAd(adCodeId, "LGOptAdBase show ad success");
        // The follow-up load passes no listener. If it falls within one second of the last
        // accepted load, the throttle rejects it without telling anyone.
        shown = false;
        loadAd(request.activity, null);
    }

    /**
     * @return true 广告正在加载中
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * @return true 广告已展示
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * 获取广告Id
     *
     * @return Ad Code Id
     */
    public String getAdCodeId() {
        return adCodeId;
    }

    /**
     * 判断是否重复点击加载
     *
     * @return true 点击过快
     */
    private boolean isFastClick() {
        long current = System.currentTimeMillis();
        // Example: last accepted load at 10,000 ms and a new call at 10,600 ms gives 600 < 1000,
        // so the call is rejected. lastLoadTime is left unchanged, so the window always counts
        // from the last accepted call.
        if (current - lastLoadTime < mIntervalMs) {
            return true;
        }

        lastLoadTime = current;
        return false;
    }

    /**
     * 判断是否重复点击展示
     *
     * @return true 点击过快
     */
    private boolean isShowThrottled() {
        long now = System.currentTimeMillis();
        // Same rule as isFastClick, applied to lastShowTime.
        if (now - lastShowTime < mIntervalMs) {
            return true;
        }
        lastShowTime = now;
        return false;
    }
}
