/*
 * Keeps the request ad and, once load runs, the callback. load's posted task stores the callback,
 * reports onLoaded and calls the subclass's startLoad. The subclass's notifySuccess and notifyFail
 * post the result back, so every callback runs on the main thread.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.load;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.ad.diy.interstitial.show.InterstitialShowListener;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.model.InterstitialAd;

/**
 * Base for interstitial ad loaders: load() and every notify call post to the main thread, so
 * callback methods always run there, in the order they were posted.
 */
public abstract class AbsInterstitialAdLoader {

    public interface InterstitialLoadCallback {
        void onLoadSuccess(InterstitialAd ad, InterstitialShowListener showListener);

        void onLoadFailed(InterstitialAd ad, int errorCode, String message);

        void onLoaded(InterstitialAd ad);
    }

    private final InterstitialAd ad;
    private InterstitialLoadCallback callback;
    /**
     * Bound to the main looper, so every posted task runs on the main thread in posting order.
     */
    private Handler mainHandler;

    public AbsInterstitialAdLoader(InterstitialAd ad) {
        this.ad = ad;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public final void load(final InterstitialLoadCallback callback) {
        AdLog.log("AbsDIYInterstitialAdLoad start load ad");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Stored before startLoad, so any result that startLoad posts finds it set; a
                // second load replaces the earlier callback.
                AbsInterstitialAdLoader.this.callback = callback;
                if (callback != null) {
                    callback.onLoaded(ad);
                }
                // onLoaded always comes before startLoad, so the caller hears of the request
                // before any result.
                startLoad(ad);
            }
        });
    }

    protected void notifySuccess(final InterstitialShowListener showListener) {
        AdLog.log("AbsDIYInterstitialAdLoad load ad success");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadSuccess(ad, showListener);
                }
            }
        });
    }

    protected void notifyFail(final int code, final String msg) {
        AdLog.log("AbsDIYInterstitialAdLoad load fail code = " + code + " msg = " + msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The callback is read when the task runs, not when notifyFail was called.
                if (callback != null) {
                    callback.onLoadFailed(ad, code, msg);
                }
            }
        });
    }

    protected abstract void startLoad(InterstitialAd ad);
}
