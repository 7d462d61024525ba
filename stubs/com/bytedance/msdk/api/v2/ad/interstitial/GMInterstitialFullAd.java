// Stand-in for the GroMore (msdk) SDK's GMInterstitialFullAd (not the real SDK): loads on request, a show is shown and closed; a unit of a custom network loads and shows through its adapter.
package com.bytedance.msdk.api.v2.ad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdUnits;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomInterstitialFullAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

/**
 * A posted load sets the ready flag, and each show reads and clears it, so a second show after one
 * load reports not ready; after a custom unit loads, calls go to its adapter.
 */
public class GMInterstitialFullAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMInterstitialFullAdListener listener;
    private volatile boolean ready;
    private GMCustomInterstitialFullAdapter custom;

    public GMInterstitialFullAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotInterstitialFull adSlot, final GMInterstitialFullAdLoadCallback callback) {
        GMCustomServiceConfig config = GMCustomAdUnits.find(adUnitId);
        if (config != null) {
            custom = GMCustomAdUnits.createAdapter(config);
            custom.setAdInterstitialFullListener(listener);
            custom.loadAd(activity, adSlot, config, callback);
            return;
        }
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
        if (custom != null) {
            custom.setAdInterstitialFullListener(listener);
        }
    }

    /**
     * Unlike the SDK, nothing is drawn here: a ready show only posts show, video complete and
     * closed, in that order.
     */
    public void showAd(Activity activity) {
        if (custom != null) {
            custom.show(activity);
            return;
        }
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
        return custom != null ? custom.isReady() : ready;
    }

    public String getPreEcpm() {
        return custom != null ? custom.getPreEcpm() : "0";
    }
}
