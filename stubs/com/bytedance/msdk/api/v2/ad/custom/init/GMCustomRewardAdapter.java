// Stand-in for the GroMore (msdk) SDK's GMCustomRewardAdapter (not the real SDK): base of a custom network's reward adapter; its call methods reach the game's load callback and listener.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public abstract class GMCustomRewardAdapter {
    private GMRewardedAdLoadCallback loadCallback;
    private GMRewardedAdListener listener;
    private volatile boolean ready;
    private double ecpm;

    /** Loads for the custom slot; answers through callLoadSuccess or callLoadFail. */
    public abstract void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig);

    public abstract void showAd(Activity activity);

    /** GroMore's load of a unit this adapter serves. */
    public final void loadAd(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig, GMRewardedAdLoadCallback callback) {
        loadCallback = callback;
        load(context, adSlot, serviceConfig);
    }

    public final void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    /** GroMore's show: a loaded ad shows once. */
    public final void show(Activity activity) {
        if (!ready) {
            if (listener != null) {
                listener.onRewardedAdShowFail(new AdError(40020, "ad not ready"));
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
        loadCallback.onRewardVideoAdLoad();
        loadCallback.onRewardVideoCached();
    }

    public final void callLoadFail(AdError error) {
        loadCallback.onRewardVideoLoadFail(error);
    }

    public final void callRewardVideoAdShow() {
        if (listener != null) {
            listener.onRewardedAdShow();
        }
    }

    public final void callRewardVideoAdClick() {
        if (listener != null) {
            listener.onRewardClick();
        }
    }

    public final void callRewardVideoAdClosed() {
        if (listener != null) {
            listener.onRewardedAdClosed();
        }
    }

    public final void callRewardVideoComplete() {
        if (listener != null) {
            listener.onVideoComplete();
        }
    }

    public final void callRewardVideoSkippedVideo() {
        if (listener != null) {
            listener.onSkippedVideo();
        }
    }

    public final void callRewardVideoRewardVerify(RewardItem rewardItem) {
        if (listener != null) {
            listener.onRewardVerify(rewardItem);
        }
    }
}
