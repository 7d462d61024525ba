/*
 * Adapts one loaded GDT native express view to the client-bidding view contract. Ad metadata is
 * read from the view's bound AdData on every call. The GDT view itself is the express view, and
 * bid results are reported back to it. The getters that use AdData return an unknown type or null
 * text when no data is bound. onDestroy tears down the base class state first and then the GDT
 * view.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;

import java.util.Map;

/**
 * Wraps one NativeExpressADView; render, exposure, click and close come back through the listener
 * of YlhNativeExpressAd, which routes them here.
 */
public class YlhNativeExpressAdView extends CBLGNativeExpressAdView {
    /**
     * The wrapped GDT view. It is returned as the express view, rendered on request and destroyed
     * in onDestroy.
     */
    private final NativeExpressADView adView;
    /**
     * The position id. It is used only by getLGCustomRitId and as the posId in log lines.
     */
    private final String ritId;

    public YlhNativeExpressAdView(NativeExpressADView adView, String ritId) {
        this.adView = adView;
        this.ritId = ritId;
    }

    @Override
    public AdImageMode getAdImageMode() {
        AdImageMode imageMode = AdImageMode.IMAGE_MODE_UNKNOWN;
        AdData adData = adView.getBoundData();
        if (adData != null) {
            // Pattern types 1 to 4 map to large image, video, group image and small image; any
            // other value is unknown.
            switch (adData.getAdPatternType()) {
                case 1:
                    imageMode = AdImageMode.IMAGE_MODE_LARGE_IMG;
                    break;
                case 2:
                    imageMode = AdImageMode.IMAGE_MODE_VIDEO;
                    break;
                case 3:
                    imageMode = AdImageMode.IMAGE_MODE_GROUP_IMG;
                    break;
                case 4:
                    imageMode = AdImageMode.IMAGE_MODE_SMALL_IMG;
                    break;
                default:
                    break;
            }
        }
        logMessage("getAdImageMode = " + imageMode);
        return imageMode;
    }

    @Override
    public InteractionType getInteractionType() {
        InteractionType interactionType = InteractionType.INTERACTION_TYPE_UNKNOWN;
        AdData adData = adView.getBoundData();
        if (adData != null) {
            // Once data is bound there are only two outcomes: an app ad counts as download, and
            // anything else counts as landing page.
            interactionType = adData.isAppAd() ? InteractionType.INTERACTION_TYPE_DOWNLOAD : InteractionType.INTERACTION_TYPE_LANDING_PAGE;
        }
        logMessage("getInteractionType = " + interactionType);
        return interactionType;
    }

    @Override
    public String getTitle() {
        AdData adData = adView.getBoundData();
        return adData == null ? null : adData.getTitle();
    }

    @Override
    public String getDescription() {
        AdData adData = adView.getBoundData();
        return adData == null ? null : adData.getDesc();
    }

    @Override
    public double getECPM() {
        // A negative eCPM is clamped to 0, so -1 becomes 0.0 while 350 becomes 350.0.
        int ecpm = adView.getECPM();
        logMessage("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean hasDislike() {
        // Constant true. Nothing on the view is checked, and the same holds for isReadyStatus.
        return true;
    }

    @Override
    public View getExpressView() {
        return adView;
    }

    @Override
    public boolean isReadyStatus() {
        return true;
    }

    @Override
    public String getLGCustomRitId() {
        return ritId;
    }

    @Override
    protected void renderInUIThread() {
        logMessage("renderInUIThread");
        // This only starts rendering; the outcome arrives later.
        adView.render();
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double price, int lossReason, Map<String, Object> extras) {
        logMessage("receiveBidResult = " + isWin);
        if (isWin) {
            // A win reports this view's own eCPM after the clamp, cast to int. The price argument
            // is not used on this branch.
            adView.sendWinNotification((int) getECPM());
        } else {
            // A loss passes price truncated to int (12.9 becomes 12), the given loss reason, and
            // an empty string.
            adView.sendLossNotification((int) price, lossReason, "");
        }
    }

    @Override
    public void onDestroy() {
        // The base class cleanup runs before the GDT view is destroyed.
        super.onDestroy();
        adView.destroy();
    }

    private void logMessage(String msg) {
        YlhLogger.log("YLHNativeExpressAdView", ritId, msg);
    }
}
