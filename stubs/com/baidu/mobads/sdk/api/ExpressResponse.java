// Stand-in for the Baidu mobads SDK's ExpressResponse (not the real SDK): one native express ad, a text view that reports exposure and clicks.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Holds one ad whose view is a gray, centered text view of its title, built once and reused. Each
 * attach to a window reports an exposure, and a click reports a click. render hands that view and
 * the load-time size to a listener if one is set. Style, action type, eCPM level and availability
 * are fixed values, and the privacy, dislike and bidding calls do nothing.
 */
public class ExpressResponse {
    private final Context context;
    private final ExpressAdData adData;
    private final int width;
    private final int height;
    private ExpressInteractionListener interactionListener;
    private TextView view;

    ExpressResponse(Context context, String adPlaceId, int width, int height) {
        this.context = context;
        this.adData = new ExpressAdData("Ad " + adPlaceId, "Native express ad of " + adPlaceId);
        this.width = width;
        this.height = height;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setAdPrivacyListener(ExpressAdDownloadWindowListener listener) {
        // the stand-in opens no download window
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        // the stand-in offers no dislike
    }

    /** 28: large image. */
    public int getStyleType() {
        return 28;
    }

    /** 1: opens a landing page. */
    public int getAdActionType() {
        return 1;
    }

    public ExpressAdData getAdData() {
        return adData;
    }

    public String getECPMLevel() {
        return "100";
    }

    public void render() {
        if (interactionListener != null) {
            interactionListener.onAdRenderSuccess(getExpressAdView(), width, height);
        }
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new TextView(context);
            view.setText(adData.getTitle());
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.LTGRAY);
            view.setTextColor(Color.BLACK);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdExposed();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interactionListener != null) {
                        interactionListener.onAdClick();
                    }
                }
            });
        }
        return view;
    }

    public boolean isAdAvailable() {
        return true;
    }

    public void biddingSuccess(String price) {
        // no auction to report the win to
    }

    public void biddingFail(String reason) {
        // no auction to report the loss to
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdUnionClick();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);
    }

    public interface ExpressAdDownloadWindowListener {
        void adDownloadWindowShow();

        void adDownloadWindowClose();

        void onADPrivacyClick();

        void onADPermissionShow();

        void onADPermissionClose();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }
}
