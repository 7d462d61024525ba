// Stand-in for the Baidu mobads SDK's RewardVideoAd (not the real SDK): loads on request, bids the number its ad place id ends with, a show plays through and grants the reward.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardVideoAd {
    /** The losses the auctions reported, "ad place id: reason", oldest first, as the network keeps them. */
    private static final List<String> LOSSES = new ArrayList<>();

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

    /** "bd_reward_150" bids 150; an id that ends in no number bids 0. */
    public String getECPMLevel() {
        String price = adPlaceId == null ? "" : adPlaceId.replaceFirst("^.*?(\\d*)$", "$1");
        return price.isEmpty() ? "0" : price;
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
        synchronized (LOSSES) {
            LOSSES.add(adPlaceId + ": " + reason);
        }
    }

    /** The losses reported so far, oldest first. */
    public static List<String> losses() {
        synchronized (LOSSES) {
            return new ArrayList<>(LOSSES);
        }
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
