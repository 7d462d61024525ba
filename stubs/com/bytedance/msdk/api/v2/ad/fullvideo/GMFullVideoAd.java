// Stand-in for the GroMore (msdk) SDK's GMFullVideoAd (not the real SDK): loads on request, a show plays through and closes; a unit of a custom network loads and shows through its adapter.
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.TTAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdUnits;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;

/**
 * A posted load sets the ready flag, and each show reads and clears it, so a second show after one
 * load reports not ready; after a custom unit loads, every call goes to its adapter.
 */
public class GMFullVideoAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMFullVideoAdListener listener;
    private volatile boolean ready;
    private GMCustomFullVideoAdapter custom;

    public GMFullVideoAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotFullVideo adSlot, final GMFullVideoAdLoadCallback callback) {
        GMCustomServiceConfig config = GMCustomAdUnits.find(adUnitId);
        if (config != null) {
            custom = GMCustomAdUnits.createAdapter(config);
            custom.setFullVideoAdListener(listener);
            custom.loadAd(activity, adSlot, config, callback);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onFullVideoLoadFail(new AdError(40006, "empty ad unit id"));
                    return;
                }
                ready = true;
                callback.onFullVideoAdLoad();
                callback.onFullVideoCached();
            }
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
        if (custom != null) {
            custom.setFullVideoAdListener(listener);
        }
    }

    public void showFullAd(Activity activity) {
        if (custom != null) {
            custom.show(activity);
            return;
        }
        final GMFullVideoAdListener l = listener;
        final boolean wasReady = ready;
        ready = false;
        if (l == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!wasReady) {
                    l.onFullVideoAdShowFail(new AdError(40020, "ad not ready"));
                    return;
                }
                l.onFullVideoAdShow();
                l.onVideoComplete();
                l.onFullVideoAdClosed();
            }
        });
    }

    public void showFullAd(Activity activity, TTAdConstant.GroMoreRitScenes scenes, String customScenesId) {
        showFullAd(activity);
    }

    public boolean isReady() {
        return custom != null ? custom.isReady() : ready;
    }

    public void destroy() {
        ready = false;
        setFullVideoAdListener(null);
    }

    /**
     * In this stub this is a fixed "0", where the SDK reports the loaded ad's ecpm.
     */
    public String getPreEcpm() {
        return custom != null ? custom.getPreEcpm() : "0";
    }
}
