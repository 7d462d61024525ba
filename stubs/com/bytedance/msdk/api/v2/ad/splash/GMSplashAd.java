// Stand-in for the GroMore (msdk) SDK's GMSplashAd (not the real SDK): loads on request, shows a text screen that dismisses itself after 3 s.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;

/**
 * A posted load sets the ready flag and a show clears it, adds a full-size text view to the
 * container and posts the dismiss; destroy removes a pending dismiss.
 */
public class GMSplashAd {
    private static final long SHOW_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private GMSplashAdListener listener;
    private boolean ready;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdDismiss();
            }
        }
    };

    public GMSplashAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotSplash adSlot, final GMSplashAdLoadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adUnitId)) {
                    callback.onSplashAdLoadFail(new AdError(40006, "empty ad unit id"));
                    return;
                }
                ready = true;
                callback.onSplashAdLoadSuccess();
            }
        });
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    public void showAd(ViewGroup container) {
        if (listener == null) {
            return;
        }
        if (!ready) {
            listener.onAdShowFail(new AdError(40020, "ad not ready"));
            return;
        }
        ready = false;
        TextView view = new TextView(container.getContext());
        view.setText("Splash ad " + adUnitId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        // The only way out is this timed dismiss: the stub never sends onAdSkip.
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacks(dismiss);
        listener = null;
    }

    public String getPreEcpm() {
        return "0";
    }
}
