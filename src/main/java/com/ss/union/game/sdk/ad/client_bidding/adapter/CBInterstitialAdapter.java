/*
 * Turns one GroMore interstitial load into a CBBidding auction among the networks listed for the
 * custom slot id. Each created ad gets a Listener bound to its place in the auction, then starts
 * loading; the auction starts once the loop ends. onResult stores the winner and reports its eCPM,
 * or the no-ad error, to GroMore. showAd shows that winner, and its Listener forwards only show,
 * click and close events.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomInterstitialFullAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.Collections;

/**
 * GroMore custom adapter for interstitials: the networks listed for the custom slot bid with
 * their ads, the winner shows on GroMore's show and its callbacks go on to GroMore.
 */
public class CBInterstitialAdapter extends GMCustomInterstitialFullAdapter {
    /**
     * Written by onResult on the main thread; it is null before the auction finishes or when
     * nothing was ready, and showAd then shows nothing.
     */
    private ICBInterstitialAd winner;

    @Override
    public void load(Context context, GMAdSlotInterstitialFull adSlot, GMCustomServiceConfig serviceConfig) {
        String ritId = serviceConfig.getADNNetworkSlotId();
        logMessage(ritId, "start load");
        // A new auction per load, so winners from earlier loads never compete with this one.
        CBBidding<ICBInterstitialAd> bidding = new CBBidding.OfAds<ICBInterstitialAd>(ritId) {
            @Override
            protected void onResult(ICBInterstitialAd ad, double ecpm) {
                winner = ad;
                if (ad != null) {
                    callLoadSuccess(ecpm);
                } else {
                    callLoadFail(CBBidding.noAdError());
                }
            }
        };
        // A null from createInterstitialAd means the network cannot serve interstitials, so it
        // neither joins nor loads.
        for (CBAdRitBean.Rit rit : CBConfigManager.getAdnRits(ritId)) {
            ICBInterstitialAd ad = rit.adn_type.createInterstitialAd();
            if (ad == null) {
                continue;
            }
            // The place returned by join is what the Listener passes back, so answers land in the
            // list order used to break eCPM ties.
            ad.setListener(new Listener(bidding, bidding.join(rit.adn_type), ad));
            CBInterstitialAdRequestBean requestBean = new CBInterstitialAdRequestBean();
            requestBean.ritId = rit.adn_rit_id;
            ad.load(context, requestBean);
        }
        // The wait is sized after all joins; if every network was skipped, the zero latch makes
        // the auction decide immediately and report no ad.
        bidding.start();
    }

    @Override
    public void showAd(Activity activity) {
        if (winner != null) {
            winner.show(activity);
        }
    }

    private void logMessage(String ritId, String msg) {
        CBLog.log("CBInterstitialAdapter", ritId, msg);
    }

    /**
     * Answers the auction for one network's ad and passes its show callbacks on to GroMore.
     */
    private class Listener implements ICBInterstitialAd.Listener {
        private final CBBidding<ICBInterstitialAd> bidding;
        private final int place;
        private final ICBInterstitialAd ad;

        Listener(CBBidding<ICBInterstitialAd> bidding, int place, ICBInterstitialAd ad) {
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
        public void onInterstitialAdShow() {
            callInterstitialFullShow();
        }

        @Override
        public void onInterstitialAdClicked() {
            callInterstitialFullClick();
        }

        @Override
        public void onInterstitialAdClosed() {
            callInterstitialFullClosed();
        }
    }
}
