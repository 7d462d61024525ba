// Stand-in for the GroMore (msdk) SDK's GMInterstitialFullAd (not the real SDK): loads on request, a show is shown and closed.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class GMInterstitialFullAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private volatile boolean ready;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onInterstitialFullLoadFail(new AdError(40006, "empty ad unit id"));
                    return;
                }
                ready = true;
                callback.onInterstitialFullAdLoad();
                callback.onInterstitialFullCached();
            }
        });
    }

    public void setAdInterstitialFullListener(GMInterstitialFullAdListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final GMInterstitialFullAdListener l = listener;
        final boolean wasReady = ready;
        ready = false;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    l.onInterstitialFullShowFail(new AdError(40020, "ad not ready"));
                    return;
                }
                l.onInterstitialFullShow();
                l.onVideoComplete();
                l.onInterstitialFullClosed();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public String getPreEcpm() {
        return "0";
    }
}
