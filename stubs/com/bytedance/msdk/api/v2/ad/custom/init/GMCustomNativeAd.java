// Stand-in for the GroMore (msdk) SDK's GMCustomNativeAd (not the real SDK): one native express ad of a custom network; its call methods reach the game's listener.
package com.bytedance.msdk.api.v2.ad.custom.init;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;

public abstract class GMCustomNativeAd {
    private GMNativeExpressAdListener listener;
    private double biddingPrice;

    /** Renders the express view; answers through callNativeRenderSuccess or callNativeRenderFail. */
    public abstract void render();

    public abstract View getExpressView();

    public final void setNativeAdListener(GMNativeExpressAdListener listener) {
        this.listener = listener;
    }

    public final void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public final double getBiddingPrice() {
        return biddingPrice;
    }

    public final void callNativeRenderSuccess(float width, float height) {
        if (listener != null) {
            listener.onRenderSuccess(width, height);
        }
    }

    public final void callNativeRenderFail(View view, String msg, int code) {
        if (listener != null) {
            listener.onRenderFail(view, msg, code);
        }
    }

    public final void callNativeAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public final void callNativeAdClick() {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
