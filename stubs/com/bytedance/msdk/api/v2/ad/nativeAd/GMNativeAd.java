// Stand-in for the GroMore (msdk) SDK's GMNativeAd (not the real SDK): one native express ad, a text view that reports show and clicks, or a custom network's ad and its view.
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomNativeAd;

/**
 * Built either by a unit load with a context, drawing its own text view, or around a custom
 * network's ad, to which render, listener and view calls pass; destroy makes the view null and
 * isReady false.
 */
public class GMNativeAd {
    private final Context context;
    private final String adUnitId;
    private final GMCustomNativeAd customAd;
    private GMNativeExpressAdListener listener;
    private TextView expressView;
    private boolean destroyed;

    GMNativeAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.customAd = null;
    }

    /** A custom network's ad: it renders and shows its own view. */
    public GMNativeAd(GMCustomNativeAd customAd) {
        this.context = null;
        this.adUnitId = null;
        this.customAd = customAd;
    }

    public void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
        if (customAd != null) {
            customAd.setNativeAdListener(listener);
        }
    }

    /**
     * This stub ignores the listener, unlike the SDK, which reports the ad's video events to it.
     */
    public void setVideoListener(GMVideoListener listener) {
        // the stand-in ad has no video
    }

    public void setDislikeCallback(Activity activity, GMDislikeCallback callback) {
        // the stand-in offers no dislike
    }

    /** Renders at full width and the height of its text. */
    public void render() {
        if (customAd != null) {
            customAd.render();
            return;
        }
        if (listener != null) {
            getExpressView();
            listener.onRenderSuccess(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public View getExpressView() {
        if (destroyed) {
            return null;
        }
        if (customAd != null) {
            return customAd.getExpressView();
        }
        if (expressView == null) {
            expressView = new TextView(context);
            expressView.setText("Native ad " + adUnitId);
            expressView.setGravity(Gravity.CENTER);
            expressView.setTextColor(Color.BLACK);
            expressView.setBackgroundColor(Color.LTGRAY);
            expressView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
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
            expressView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClick();
                    }
                }
            });
        }
        return expressView;
    }

    public boolean isReady() {
        return !destroyed;
    }

    public void destroy() {
        destroyed = true;
        setNativeAdListener(null);
        expressView = null;
    }

    public String getPreEcpm() {
        return customAd != null ? String.valueOf(customAd.getBiddingPrice()) : "0";
    }
}
