// Stand-in for the GroMore (msdk) SDK's GMCustomInterstitialFullAdapter (not the real SDK): base of a custom network's interstitial adapter; its call methods reach the game's load callback and listener.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public abstract class GMCustomInterstitialFullAdapter {
    private GMInterstitialFullAdLoadCallback loadCallback;
    private GMInterstitialFullAdListener listener;
    private volatile boolean ready;
    private double ecpm;

    /** Loads for the custom slot; answers through callLoadSuccess or callLoadFail. */
    public abstract void load(Context context, GMAdSlotInterstitialFull adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    /** GroMore's load of a unit this adapter serves. */
    public final void loadAd(Context context, GMAdSlotInterstitialFull adSlot, GMCustomServiceConfig serviceConfig, GMInterstitialFullAdLoadCallback callback) {
        loadCallback = callback;
        load(context, adSlot, serviceConfig);
    }

    public final void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    /** GroMore's show: a loaded ad shows once. */
    public final void show(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onInterstitialFullShowFail(new AdError(40020, "ad not ready"));
            }
            return;
        }
        ready = false;
        showAd(activity);
    }

    public final boolean isReady() {
        return ready;
    }

    /** The price the ad loaded with. */
    public final String getPreEcpm() {
        return String.valueOf(ecpm);
    }

    public final void callLoadSuccess(double ecpm) {
        this.ecpm = ecpm;
        ready = true;
        loadCallback.onInterstitialFullAdLoad();
        loadCallback.onInterstitialFullCached();
    }

    public final void callLoadFail(AdError error) {
        loadCallback.onInterstitialFullLoadFail(error);
    }

    public final void callInterstitialFullShow() {
        if (listener != null) {
            listener.onInterstitialFullShow();
        }
    }

    public final void callInterstitialFullClick() {
        if (listener != null) {
            listener.onInterstitialFullClick();
        }
    }

    public final void callInterstitialFullClosed() {
        if (listener != null) {
            listener.onInterstitialFullClosed();
        }
    }
}
