/*
 * Turns one GroMore full-screen video load into a CBBidding auction among the networks configured
 * for the custom slot id. load creates one ad per network and gives each a Listener that reports
 * the ad's load result to the auction under its joined place. It then starts every load and
 * finally starts the auction. The auction's onResult stores the winner and reports success with
 * its eCPM, or a no-ad failure. showAd later plays the stored winner, and every Listener relays
 * show-time callbacks to GroMore.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.Collections;

/**
 * GroMore custom adapter for full-screen videos: the networks listed for the custom slot bid with
 * their ads, the winner plays on GroMore's show and its callbacks go on to GroMore.
 */
public class CBFullScreenAdapter extends GMCustomFullVideoAdapter {
    /**
     * Set only by onResult on the main thread; it stays null until an auction finishes, and after
     * one with no ready ad, so showAd does nothing in those cases.
     */
    private ICBFullScreenAd winner;

    @Override
    public void load(Context context, GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig) {
        String ritId = serviceConfig.getADNNetworkSlotId();
        logMessage(ritId, "start load");
        // Each load builds a fresh auction; the anonymous subclass closes over this adapter so
        // onResult can store winner and call GroMore.
        CBBidding<ICBFullScreenAd> bidding = new CBBidding.OfAds<ICBFullScreenAd>(ritId) {
            @Override
            protected void onResult(ICBFullScreenAd ad, double ecpm) {
                winner = ad;
                if (ad != null) {
                    callLoadSuccess(ecpm);
                } else {
                    callLoadFail(CBBidding.noAdError());
                }
            }
        };
        // Networks whose create method returns null are skipped and never join, so the auction
        // does not wait for them.
        for (CBAdRitBean.Rit rit : CBConfigManager.getAdnRits(ritId)) {
            ICBFullScreenAd ad = rit.adn_type.createFullScreenAd();
            if (ad == null) {
                continue;
            }
            // join runs before load, so the place exists before any answer can arrive; the
            // Listener keeps that place to name its answer.
            ad.setListener(new Listener(bidding, bidding.join(rit.adn_type), ad));
            CBFullScreenAdRequestBean requestBean = new CBFullScreenAdRequestBean();
            requestBean.ritId = rit.adn_rit_id;
            ad.load(context, requestBean);
        }
        // start comes after the loop because its latch counts joined networks minus those already
        // answered; with no networks the latch is zero, so the auction decides at once with no
        // winner and load fails.
        bidding.start();
    }

    @Override
    public void showAd(Activity activity) {
        if (winner != null) {
            winner.show(activity);
        }
    }

    private void logMessage(String ritId, String msg) {
        CBLog.log("CBFullScreenAdapter", ritId, msg);
    }

    /**
     * Answers the auction for one network's ad and passes its show callbacks on to GroMore.
     */
    private class Listener implements ICBFullScreenAd.Listener {
        private final CBBidding<ICBFullScreenAd> bidding;
        private final int place;
        private final ICBFullScreenAd ad;

        Listener(CBBidding<ICBFullScreenAd> bidding, int place, ICBFullScreenAd ad) {
            this.bidding = bidding;
            this.place = place;
            this.ad = ad;
        }

        @Override
        public void onAdLoaded() {
            bidding.onLoaded(place, Collections.singletonList(ad));
        }

        @Override
        public void onAdLoadFailed(int code, String msg) {
            bidding.onFailed(place, code, msg);
        }

        @Override
        public void onFullScreenAdShow() {
            callFullVideoAdShow();
        }

        @Override
        public void onFullScreenAdClick() {
            callFullVideoAdClick();
        }

        @Override
        public void onFullVideoAdClosed() {
            callFullVideoAdClosed();
        }

        @Override
        public void onFullVideoError() {
            // A network may also report a failed load this way; only the shown ad's error counts.
            if (ad == winner) {
                callFullVideoError();
            }
        }

        @Override
        public void onFullVideoComplete() {
            callFullVideoComplete();
        }

        @Override
        public void onFullScreenAdSkipped() {
            callFullVideoSkippedVideo();
        }
    }
}
