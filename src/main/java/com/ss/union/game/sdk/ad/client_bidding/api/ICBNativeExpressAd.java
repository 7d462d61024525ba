package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.List;

/**
 * Loader of native express ads of a bidding network; each loaded ad is a CBLGNativeExpressAdView
 * that the caller renders, shows and bids with.
 */
public abstract class ICBNativeExpressAd {

    public interface Listener {
        void onAdLoaded(List<CBLGNativeExpressAdView> ads);

        void onAdLoadFailed(int code, String msg);
    }

    /**
     * This is read when a call* method runs, not when load starts, so a listener set mid-load
     * still gets the result.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Loads on the pool thread; the request bean is a CBNativeExpressAdRequestBean.
     */
    public void load(final Context context, final Object adRequestBean) {
        // Returns at once; loadInThread runs on the pool thread and never on the caller's thread.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                loadInThread(context, adRequestBean);
            }
        });
    }

    protected void callAdLoaded(List<CBLGNativeExpressAdView> ads) {
        // A null list is logged as size 0 but passed to the listener unchanged as null.
        CBLog.log(getClass().getSimpleName(), "", "callAdLoaded size = " + (ads == null ? 0 : ads.size()));
        if (listener != null) {
            // Delivered on whatever thread the subclass calls from; nothing here switches to the
            // UI thread.
            listener.onAdLoaded(ads);
        }
    }

    protected void callAdLoadFailed(int code, String msg) {
        CBLog.log(getClass().getSimpleName(), "", "callAdLoadFailed code = " + code + " msg = " + msg);
        if (listener != null) {
            listener.onAdLoadFailed(code, msg);
        }
    }

    /**
     * Runs on the pool thread and reports back through callAdLoaded or callAdLoadFailed.
     */
    protected abstract void loadInThread(Context context, Object adRequestBean);
}
