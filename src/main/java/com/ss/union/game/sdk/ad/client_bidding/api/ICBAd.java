package com.ss.union.game.sdk.ad.client_bidding.api;

import android.app.Activity;
import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * Shared base of the full-screen bidding ads (reward, full-screen video, interstitial). The caller
 * drives it through load, show and receiveBidResult; the network adapter implements the *InThread
 * methods and reports back through the call* methods, which reach the caller's listener.
 */
public abstract class ICBAd<L extends ICBAd.LoadListener> {

    public interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int code, String msg);
    }

    /**
     * Package access lets the ad types here call it; null until setListener, and every call*
     * method checks for that.
     */
    L listener;

    public void setListener(L listener) {
        this.listener = listener;
    }

    /**
     * Loads on the pool thread; the request bean type depends on the ad type.
     */
    public void load(final Context context, final Object adRequestBean) {
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                loadInThread(context, adRequestBean);
            }
        });
    }

    /**
     * Show and bid results always run on the main thread.
     */
    public void show(final Activity activity) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                showInUIThread(activity);
            }
        });
    }

    public void receiveBidResult(final boolean isWin, final double winEcpm, final int lossReason, final Map<String, Object> extras) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                receiveBidResultInUIThread(isWin, winEcpm, lossReason, extras);
            }
        });
    }

    protected void callAdLoaded() {
        logCallback("callAdLoaded");
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    protected void callAdLoadFailed(int code, String msg) {
        logCallback("callAdLoadFailed code = " + code + " msg = " + msg);
        if (listener != null) {
            listener.onAdLoadFailed(code, msg);
        }
    }

    void logCallback(String msg) {
        // Logged with an empty slot id.
        CBLog.log(getClass().getSimpleName(), "", msg);
    }

    protected abstract void loadInThread(Context context, Object adRequestBean);

    protected abstract void showInUIThread(Activity activity);

    public abstract double getECPM();

    public abstract boolean isReadyStatus();

    protected abstract void receiveBidResultInUIThread(boolean isWin, double winEcpm, int lossReason, Map<String, Object> extras);

    /**
     * Lifecycle hooks each network adapter must supply.
     */
    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
