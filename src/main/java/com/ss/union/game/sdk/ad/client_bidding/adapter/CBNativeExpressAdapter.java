/*
 * Runs one GroMore native load as a CBBidding auction over the custom slot's networks; each
 * network's loader asks for one express ad view and answers with the list it got. The auction is
 * an anonymous CBBidding subclass that reads eCPM, readiness and bid results directly from the
 * views. For a winner, onResult wraps the view in a NativeAd priced at the winning eCPM and hands
 * GroMore a one-element list; otherwise it reports the no-ad error. The NativeAd then forwards
 * render and view requests to the view, and the view's render, show and click events to GroMore.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomNativeAd;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * GroMore custom adapter for native express ads: the networks listed for the custom slot each
 * load one ad, the ads bid, and GroMore gets the winner, whose view renders and shows while its
 * callbacks go on to GroMore.
 */
public class CBNativeExpressAdapter extends GMCustomNativeAdapter {

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        String ritId = serviceConfig.getADNNetworkSlotId();
        logMessage(ritId, "start load");
        // Declared final so that the anonymous loader listeners below can reach it.
        final CBBidding<CBLGNativeExpressAdView> bidding = new CBBidding<CBLGNativeExpressAdView>(ritId) {
            @Override
            protected double getECPM(CBLGNativeExpressAdView ad) {
                return ad.getECPM();
            }

            @Override
            protected boolean isReady(CBLGNativeExpressAdView ad) {
                return ad.isReadyStatus();
            }

            @Override
            protected void sendBidResult(CBLGNativeExpressAdView ad, boolean isWin, double winEcpm, int lossReason, Map<String, Object> extras) {
                ad.receiveBidResult(isWin, winEcpm, lossReason, extras);
            }

            @Override
            protected void onResult(CBLGNativeExpressAdView ad, double ecpm) {
                if (ad != null) {
                    // The bidding price is the auction's winning eCPM, the same value sent to
                    // every loaded view as winEcpm.
                    NativeAd nativeAd = new NativeAd(ad);
                    nativeAd.setBiddingPrice(ecpm);
                    callLoadSuccess(Collections.singletonList(nativeAd));
                } else {
                    callLoadFail(CBBidding.noAdError());
                }
            }
        };
        for (CBAdRitBean.Rit rit : CBConfigManager.getAdnRits(ritId)) {
            ICBNativeExpressAd loader = rit.adn_type.createNativeExpressAd();
            if (loader == null) {
                continue;
            }
            // The place is held in a final local so each listener reports under its own network's
            // slot in the auction.
            final int place = bidding.join(rit.adn_type);
            loader.setListener(new ICBNativeExpressAd.Listener() {
                @Override
                public void onAdLoaded(List<CBLGNativeExpressAdView> ads) {
                    // A loader may answer with several views, and every one enters the bidding; an
                    // empty list still counts as an answer, just without a bid.
                    bidding.onLoaded(place, ads);
                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    bidding.onFailed(place, code, msg);
                }
            });
            CBNativeExpressAdRequestBean requestBean = new CBNativeExpressAdRequestBean();
            requestBean.ritId = rit.adn_rit_id;
            // One view per network is requested, though the auction would also handle more if a
            // loader returned them.
            requestBean.adCount = 1;
            loader.load(context, requestBean);
        }
        // Starting after all joins sizes the wait to the joined networks; with none, it decides at
        // once and fails with no ad.
        bidding.start();
    }

    private static void logMessage(String ritId, String msg) {
        CBLog.log("CBNativeExpressAdapter", ritId, msg);
    }

    /**
     * GroMore's native ad of the winning view: renders and shows that view, and passes its
     * callbacks on to GroMore.
     */
    private static class NativeAd extends GMCustomNativeAd {
        private final CBLGNativeExpressAdView adView;

        NativeAd(final CBLGNativeExpressAdView adView) {
            this.adView = adView;
            // The listener is attached only when the wrapper is built, which happens only for the
            // winner, so losing views' events are not forwarded to GroMore here.
            adView.setListener(new CBLGNativeExpressAdView.Listener() {
                @Override
                public void onRenderSuccess(float width, float height) {
                    callNativeRenderSuccess(width, height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    callNativeRenderFail(view, msg, code);
                }

                @Override
                public void onAdShow() {
                    callNativeAdShow();
                }

                @Override
                public void onAdClick() {
                    callNativeAdClick();
                }

                @Override
                public void onDislikeClick(String reason) {
                    // Dislike events are only logged and are not passed on to GroMore.
                    logMessage(adView.getLGCustomRitId(), "onDislikeClick reason = " + reason);
                }

                @Override
                public void onDislikeOnSelect(int position, String reason) {
                    logMessage(adView.getLGCustomRitId(), "onDislikeOnSelect position = " + position);
                }
            });
        }

        @Override
        public void render() {
            adView.render();
        }

        @Override
        public View getExpressView() {
            return adView.getExpressView();
        }
    }
}
