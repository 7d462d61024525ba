// Stand-in for the Baidu mobads SDK's ExpressInterstitialAd (not the real SDK): loads on request, a show is exposed and closed.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class ExpressInterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adPlaceId;
    private ExpressInterstitialListener listener;
    private volatile boolean ready;

    public ExpressInterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(InterAdDownloadWindowListener listener) {
        // the stand-in opens no download window
    }

    public void setAdDislikeListener(InterstitialAdDislikeListener listener) {
        // the stand-in offers no dislike
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onNoAd(-1, "empty ad place id");
                    return;
                }
                ready = true;
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADExposed();
                listener.onAdClose();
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

    public interface InterAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADPrivacyClose();

        void onADPermissionShow();

        void onADPermissionClose();
    }

    public interface InterstitialAdDislikeListener {
        void interstitialAdDislikeClick();
    }
}
