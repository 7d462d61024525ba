// Stand-in for the GroMore (msdk) SDK's GMBannerAd (not the real SDK): loads on request, a text banner view reports show and clicks.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;

/**
 * Load succeeds for any non-empty unit id, and the banner is a plain text view with a fixed
 * pre-eCPM of "0", where GroMore renders a network's ad and reports its price.
 */
public class GMBannerAd {
    private final Activity activity;
    private final String adUnitId;
    private GMBannerAdListener listener;
    private TextView bannerView;
    private volatile boolean ready;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotBanner adSlot, final GMBannerAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onAdFailedToLoad(new AdError(40006, "empty ad unit id"));
                    return;
                }
                ready = true;
                callback.onAdLoaded();
            }
        });
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /** Built on first use, on the main thread; attaching it counts as a show. */
    public View getBannerView() {
        if (!ready) {
            return null;
        }
        if (bannerView == null) {
            bannerView = new TextView(activity);
            bannerView.setText("Banner ad " + adUnitId);
            bannerView.setGravity(Gravity.CENTER);
            bannerView.setTextColor(Color.BLACK);
            bannerView.setBackgroundColor(Color.LTGRAY);
            bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            bannerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
        return bannerView;
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        ready = false;
        listener = null;
        bannerView = null;
    }

    public String getPreEcpm() {
        return "0";
    }
}
