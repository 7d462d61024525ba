/*
 * Base for banner loaders that runs the load start and every result notification on the Android
 * main thread through one Handler. load stores the listener, reports onAdStart and calls the
 * subclass's startLoad in a single posted task. The subclass then reports through
 * notifyLoadSuccess or notifyLoadFailure, which post again and read the stored listener when they
 * run.
 */
package com.ss.union.game.sdk.ad.diy.banner.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.banner.show.BannerShowListener;
import com.ss.union.game.sdk.ad.diy.model.BannerAd;
import com.ss.union.game.sdk.ad.diy.log.AdLog;

public abstract class AbsBannerAdLoader {

    public interface BannerAdListener {
        void onAdStart(BannerAd bannerAd);

        void onAdLoaded(BannerAd bannerAd, BannerShowListener showListener);

        void onAdLoadFailed(BannerAd bannerAd, int code, String message);
    }

    private final BannerAd adModel;
    private Handler mainHandler;
    private BannerAdListener listener;

    public AbsBannerAdLoader(BannerAd bannerAd) {
        this.adModel = bannerAd;
        // Bound to the main looper, so the constructor and the notify methods can be called from
        // any thread while listener callbacks still run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void load(final BannerAdListener listener) {
        AdLog.log("AbsDIYBannerAdLoad start load ad");
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is stored in the same task that calls startLoad, so it is set
                // before any notify method can post; the looper runs posts in order, so onAdStart
                // is dispatched before the outcome callback.
                AbsBannerAdLoader.this.listener = listener;
                if (AbsBannerAdLoader.this.listener != null) {
                    AbsBannerAdLoader.this.listener.onAdStart(AbsBannerAdLoader.this.adModel);
                }
                startLoad(AbsBannerAdLoader.this.adModel);
            }
        });
    }

    protected void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    protected void notifyLoadSuccess(final BannerShowListener showListener) {
        AdLog.log("AbsDIYBannerAdLoad load ad success");
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (AbsBannerAdLoader.this.listener != null) {
                    AbsBannerAdLoader.this.listener.onAdLoaded(AbsBannerAdLoader.this.adModel, showListener);
                }
            }
        });
    }

    protected void notifyLoadFailure(final int code, final String message) {
        AdLog.log("AbsDIYBannerAdLoad start load fail code = " + code + " msg = " + message);
        postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (AbsBannerAdLoader.this.listener != null) {
                    AbsBannerAdLoader.this.listener.onAdLoadFailed(AbsBannerAdLoader.this.adModel,code,message);
                }
            }
        });
    }

    protected abstract void startLoad(BannerAd bannerAd);
}
