// Stand-in for the GroMore (msdk) SDK's GMCustomFullVideoAdapter (not the real SDK): base of a custom network's full-screen video adapter; its call methods reach the game's load callback and listener.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

public abstract class GMCustomFullVideoAdapter {
    private GMFullVideoAdLoadCallback loadCallback;
    private GMFullVideoAdListener listener;
    private volatile boolean ready;
    private double ecpm;

    /** Loads for the custom slot; answers through callLoadSuccess or callLoadFail. */
    public abstract void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    /** GroMore's load of a unit this adapter serves. */
    public final void loadAd(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig, GMFullVideoAdLoadCallback callback) {
        loadCallback = callback;
        load(context, adSlot, serviceConfig);
    }

    public final void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    /** GroMore's show: a loaded ad shows once. */
    public final void show(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onFullVideoAdShowFail(new AdError(40020, "ad not ready"));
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
        loadCallback.onFullVideoAdLoad();
        loadCallback.onFullVideoCached();
    }

    public final void callLoadFail(AdError error) {
        loadCallback.onFullVideoLoadFail(error);
    }

    public final void callFullVideoAdShow() {
        if (listener != null) {
            listener.onFullVideoAdShow();
        }
    }

    public final void callFullVideoAdClick() {
        if (listener != null) {
            listener.onFullVideoAdClick();
        }
    }

    public final void callFullVideoAdClosed() {
        if (listener != null) {
            listener.onFullVideoAdClosed();
        }
    }

    public final void callFullVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public final void callFullVideoSkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    public final void callFullVideoError() {
        if (listener != null) {
            listener.onVideoError();
        }
    }
}
