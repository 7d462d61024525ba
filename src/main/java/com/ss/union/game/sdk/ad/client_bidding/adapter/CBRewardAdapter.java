/*
 * Turns one GroMore rewarded-video load into a CBBidding auction among the networks configured for
 * the custom slot id. load creates and starts one ad per network, each with a Listener tied to its
 * auction place, and then starts the auction. onResult keeps the winner and reports its eCPM, or
 * reports the no-ad error. showAd plays the kept winner; its Listener relays show, click, close,
 * completion, skip and reward-verification events to GroMore.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;

import java.util.Collections;

/**
 * GroMore custom adapter for rewarded videos: the networks listed for the custom slot bid with
 * their ads, the winner plays on GroMore's show and its callbacks go on to GroMore.
 */
public class CBRewardAdapter extends GMCustomRewardAdapter {
    /**
     * Assigned only in onResult on the main thread; while it is null (auction pending or no ready
     * ad), showAd does nothing.
     */
    private ICBRewardAd winner;

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {
        String ritId = serviceConfig.getADNNetworkSlotId();
        logMessage(ritId, "start load");
        // Every load gets its own auction instance, and onResult writes back into this adapter.
        CBBidding<ICBRewardAd> bidding = new CBBidding.OfAds<ICBRewardAd>(ritId) {
            @Override
            protected void onResult(ICBRewardAd ad, double ecpm) {
                winner = ad;
                if (ad != null) {
                    callLoadSuccess(ecpm);
                } else {
                    callLoadFail(CBBidding.noAdError());
                }
            }
        };
        // Networks that return null from createRewardAd are left out entirely, so the auction
        // never waits on them.
        for (CBAdRitBean.Rit rit : CBConfigManager.getAdnRits(ritId)) {
            ICBRewardAd ad = rit.adn_type.createRewardAd();
            if (ad == null) {
                continue;
            }
            // Joining before load guarantees the place exists when the asynchronous load answers;
            // the Listener names that place in its answer.
            ad.setListener(new Listener(bidding, bidding.join(rit.adn_type), ad));
            CBRewardAdRequestBean requestBean = new CBRewardAdRequestBean();
            requestBean.ritId = rit.adn_rit_id;
            ad.load(context, requestBean);
        }
        // The latch is built from the joined count minus early answers, so start must follow the
        // loop; with zero networks it decides immediately and reports no ad.
        bidding.start();
    }

    @Override
    public void showAd(Activity activity) {
        if (winner != null) {
            winner.show(activity);
        }
    }

    private void logMessage(String ritId, String msg) {
        CBLog.log("CBRewardAdapter", ritId, msg);
    }

    /**
     * Answers the auction for one network's ad and passes its show callbacks on to GroMore.
     */
    private class Listener implements ICBRewardAd.Listener {
        private final CBBidding<ICBRewardAd> bidding;
        private final int place;
        private final ICBRewardAd ad;

        Listener(CBBidding<ICBRewardAd> bidding, int place, ICBRewardAd ad) {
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
        public void onRewardedAdShow() {
            callRewardVideoAdShow();
        }

        @Override
        public void onRewardedAdClick() {
            callRewardVideoAdClick();
        }

        @Override
        public void onRewardedAdClosed() {
            callRewardVideoAdClosed();
        }

        @Override
        public void onVideoComplete() {
            callRewardVideoComplete();
        }

        @Override
        public void onSkippedVideo() {
            callRewardVideoSkippedVideo();
        }

        @Override
        public void onRewardVerify(final ICBRewardAd.RewardBean rewardBean) {
            // Adapts the network's reward bean to GroMore's RewardItem; each getter reads the
            // bean's field at call time, so it returns whatever that field holds then.
            callRewardVideoRewardVerify(new RewardItem() {
                @Override
                public boolean rewardVerify() {
                    return rewardBean.rewardVerify;
                }

                @Override
                public float getAmount() {
                    return rewardBean.rewardAmount;
                }

                @Override
                public String getRewardName() {
                    return rewardBean.rewardName;
                }
            });
        }
    }
}
