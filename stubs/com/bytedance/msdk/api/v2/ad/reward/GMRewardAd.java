// Stand-in for the GroMore (msdk) SDK's GMRewardAd (not the real SDK): loads on request, a show plays through and grants the reward; a unit of a custom network loads and shows through its adapter.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdUnits;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

/**
 * A posted load sets the ready flag, and each show reads and clears it, so a second show after one
 * load reports not ready; after a custom unit loads, calls go to its adapter.
 */
public class GMRewardAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private volatile boolean ready;
    private GMCustomRewardAdapter custom;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        GMCustomServiceConfig config = GMCustomAdUnits.find(adUnitId);
        if (config != null) {
            custom = GMCustomAdUnits.createAdapter(config);
            custom.setRewardAdListener(listener);
            custom.loadAd(activity, adSlot, config, callback);
            return;
        }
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
        if (custom != null) {
            custom.setRewardAdListener(listener);
        }
    }

    public void showRewardAd(Activity activity) {
        if (custom != null) {
            custom.show(activity);
            return;
        }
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
                // Every ready show grants the reward with verify true and amount 1, while the SDK
                // grants it only after its video has played.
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
        return custom != null ? custom.isReady() : ready;
    }

    public void destroy() {
        ready = false;
        setRewardAdListener(null);
    }

    public String getPreEcpm() {
        return custom != null ? custom.getPreEcpm() : "0";
    }
}
