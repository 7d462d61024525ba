// Stand-in for the Baidu mobads SDK's RewardVideoAd (not the real SDK): loads on request, a show plays through and grants the reward.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RewardVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final RewardVideoAdListener listener;
    private volatile boolean ready;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAdListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("empty ad place id");
                    return;
                }
                ready = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.playCompletion();
                listener.onRewardVerify(true);
                listener.onAdClose(1f);
            }
        });
    }

    public String getECPMLevel() {
        return "100";
    }

    public boolean isReady() {
        return ready;
    }

    public void setBidFloor(int price) {
        // no auction to report the win to
    }

    public void biddingFail(String reason) {
        // an ad that lost the auction is dropped
        ready = false;
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdFailed(String reason);

        void onAdClick();

        void onAdClose(float playScale);

        void playCompletion();

        void onRewardVerify(boolean rewardVerify);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdSkip(float playScale);
    }
}
