// Stand-in for the Baidu mobads SDK's FullScreenVideoAd (not the real SDK): loads on request, a show plays through and closes.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Load succeeds for any non-empty id, and show reports show, completion and close at once with a
 * fixed price of "100", where the Baidu SDK plays a real video and reports its bid.
 */
public class FullScreenVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private final FullScreenVideoAdListener listener;
    private volatile boolean ready;

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAdListener listener) {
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

    public interface FullScreenVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();

        void onAdSkip(float playScale);

        void onAdLoaded();
    }
}
