/*
 * Holds one ad's listener and routes events two ways. render and receiveBidResult hop to the UI
 * thread before calling the subclass's abstract work. The public call* methods, called by the
 * subclass, log through logCallback and forward to the listener when one is set. onDestroy clears
 * the listener, so later events are only logged.
 */
package com.ss.union.game.sdk.ad.client_bidding.bean;

import android.view.View;

import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * One native express ad of a bidding network. The caller renders it, bids with its eCPM and
 * places getExpressView(); the network view reports render, show, click and dislike through the
 * call* methods, which reach the caller's listener.
 */
public abstract class CBLGNativeExpressAdView {

    public enum AdImageMode {
        IMAGE_MODE_UNKNOWN, IMAGE_MODE_LARGE_IMG, IMAGE_MODE_SMALL_IMG, IMAGE_MODE_GROUP_IMG, IMAGE_MODE_VIDEO, IMAGE_MODE_VIDEO_VERTICAL
    }

    public enum InteractionType {
        INTERACTION_TYPE_UNKNOWN, INTERACTION_TYPE_LANDING_PAGE, INTERACTION_TYPE_DOWNLOAD, INTERACTION_TYPE_BROWSER
    }

    public interface Listener {
        void onRenderSuccess(float width, float height);

        void onRenderFail(View view, String msg, int code);

        void onAdShow();

        void onAdClick();

        void onDislikeClick(String reason);

        void onDislikeOnSelect(int position, String reason);
    }

    /**
     * Null until setListener and again after onDestroy; every call* method checks it first.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns at once; the render result arrives later, when the subclass calls
     * callNativeRenderSuccess or callNativeRenderFail.
     */
    public void render() {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                renderInUIThread();
            }
        });
    }

    /**
     * The arguments are captured as finals for the posted task. The extras map is handed on as the
     * same reference, so a caller changing it before the task runs changes what
     * receiveBidResultInUIThread sees.
     */
    public void receiveBidResult(final boolean isWin, final double price, final int lossReason, final Map<String, Object> extras) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                receiveBidResultInUIThread(isWin, price, lossReason, extras);
            }
        });
    }

    public void callNativeAdClick() {
        logCallback("callNativeAdClick");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public void callNativeAdShow() {
        logCallback("callNativeAdShow");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    public void callNativeRenderFail(View view, String msg, int code) {
        logCallback("callNativeRenderFail code = " + code + " msg = " + msg);
        if (listener != null) {
            listener.onRenderFail(view, msg, code);
        }
    }

    public void callNativeRenderSuccess(float width, float height) {
        logCallback("callNativeRenderSuccess width = " + width + " height = " + height);
        if (listener != null) {
            listener.onRenderSuccess(width, height);
        }
    }

    public void callNativeAdDislikeClick(String reason) {
        logCallback("callNativeAdDislikeClick reason = " + reason);
        if (listener != null) {
            listener.onDislikeClick(reason);
        }
    }

    public void callNativeAdDislikeOnSelect(int position, String reason) {
        // The log line names only the position; the reason still goes to the listener.
        logCallback("callNativeAdDislikeOnSelect position = " + position);
        if (listener != null) {
            listener.onDislikeOnSelect(position, reason);
        }
    }

    /**
     * Drops the listener, so later events of a closed ad reach nobody.
     */
    public void onDestroy() {
        logCallback("onDestroy");
        listener = null;
    }

    /**
     * Tags each line with getLGCustomRitId, so the subclass must be able to answer that call
     * whenever it fires an event, including at onDestroy.
     */
    private void logCallback(String msg) {
        CBLog.log("CBLGNativeExpressAdView", getLGCustomRitId(), msg);
    }

    public abstract AdImageMode getAdImageMode();

    public abstract InteractionType getInteractionType();

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract double getECPM();

    public abstract boolean hasDislike();

    public abstract View getExpressView();

    public abstract boolean isReadyStatus();

    public abstract String getLGCustomRitId();

    /**
     * Called only through render, inside the task handed to CBThreadUtils.runOnUIThread.
     */
    protected abstract void renderInUIThread();

    /**
     * Reached only from receiveBidResult's posted task, with the values captured there.
     */
    protected abstract void receiveBidResultInUIThread(boolean isWin, double price, int lossReason, Map<String, Object> extras);
}
