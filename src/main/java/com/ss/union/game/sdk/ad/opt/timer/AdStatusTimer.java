/*
 * Keeps an optimised ad loaded. start schedules a check on the main thread every ten seconds,
 * which reloads the ad with the top activity and no listener when it is not ready, not loading and
 * not shown. The load hooks only log, so a failed load waits for the next check.
 */
package com.ss.union.game.sdk.ad.opt.timer;

import com.ss.union.game.sdk.ad.opt.loader.OptAdBase;
import com.ss.union.game.sdk.ad.opt.log.OptAdLogger;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * 广告加载状态监控：定时检查，广告未就绪、未在加载且未展示时重新加载
 */
public class AdStatusTimer<T extends OptAdBase<?, ?>> {
    private static final long CHECK_INTERVAL_MS = 10000;

    private final T ad;

    public AdStatusTimer(T ad) {
        this.ad = ad;
    }

    public void start() {
        // The first check runs one interval after start. The runnable reposts itself, so each call
        // to start begins its own chain.
        MainThreadExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ad.isReady() && !ad.isLoading() && !ad.isShown()) {
                    OptAdLogger.logOptAd(ad.getAdCodeId(), "AdStatusTimer ad not ready, reload");
                    ad.loadAd(ActivityUtils.getTopActivity(), null);
                }
                MainThreadExecutor.postDelayed(this, CHECK_INTERVAL_MS);
            }
        }, CHECK_INTERVAL_MS);
    }

    public void onLoadSuccess() {
        OptAdLogger.logOptAd(ad.getAdCodeId(), "AdStatusTimer load success");
    }

    public void onLoadFailure(int code, String msg) {
        OptAdLogger.logOptAd(ad.getAdCodeId(), "AdStatusTimer load failure code = " + code + " msg = " + msg + ", retry on next check");
    }
}
