// Stand-in for the GroMore (msdk) SDK's GMRewardAd (not the real SDK): loads on request, a show plays through and grants the reward.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private volatile boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onRewardVideoLoadFail(new AdError(40006, "empty ad unit id"));
                    return;
                }
                ready = true;
                callback.onRewardVideoAdLoad();
                callback.onRewardVideoCached();
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener l = listener;
        final boolean wasReady = ready;
        ready = false;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    l.onRewardedAdShowFail(new AdError(40020, "ad not ready"));
                    return;
                }
                l.onRewardedAdShow();
                l.onVideoComplete();
                l.onRewardVerify(new RewardItem() {
                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public float getAmount() {
                        return 1;
                    }

                    @Override
                    public String getRewardName() {
                        return "reward";
                    }
                });
                l.onRewardedAdClosed();
            }
        });
    }

    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customScenesId) {
        showRewardAd(activity);
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        listener = null;
    }

    public String getPreEcpm() {
        return "0";
    }
}
