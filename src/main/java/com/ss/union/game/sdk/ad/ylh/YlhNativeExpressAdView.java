package com.ss.union.game.sdk.ad.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;

import java.util.Map;

/**
 * Wraps one NativeExpressADView; render, exposure, click and close come back through the listener
 * of YlhNativeExpressAd, which routes them here.
 */
public class YlhNativeExpressAdView extends CBLGNativeExpressAdView {
    private final NativeExpressADView adView;
    private final String ritId;

    public YlhNativeExpressAdView(NativeExpressADView adView, String ritId) {
        this.adView = adView;
        this.ritId = ritId;
    }

    @Override
    public AdImageMode getAdImageMode() {
        return AdImageMode.IMAGE_MODE_UNKNOWN;
    }

    @Override
    public InteractionType getInteractionType() {
        return InteractionType.INTERACTION_TYPE_UNKNOWN;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public double getECPM() {
        int ecpm = adView.getECPM();
        logMessage("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean hasDislike() {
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
        adView.render();
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double price, int lossReason, Map<String, Object> extras) {
        logMessage("receiveBidResult = " + isWin);
        if (isWin) {
            adView.sendWinNotification((int) getECPM());
        } else {
            adView.sendLossNotification((int) price, lossReason, "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.destroy();
    }

    private void logMessage(String msg) {
        YlhLogger.log("YLHNativeExpressAdView", ritId, msg);
    }
}
