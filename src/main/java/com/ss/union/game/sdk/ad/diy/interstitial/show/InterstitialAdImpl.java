/*
 * Wraps the caller's interstitial callback in a reward-video ShowListener. It then launches the
 * landscape or portrait video activity with the ad and that relay, so the activity's events become
 * interstitial events.
 */
package com.ss.union.game.sdk.ad.diy.interstitial.show;

import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.model.InterstitialAd;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;
import com.ss.union.game.sdk.common.util.ActivityUtils;

/**
 * Shows the interstitial ad in the full-screen video activity of the host's orientation. Reward
 * and skip events of that screen do not apply here and are dropped.
 */
public class InterstitialAdImpl implements InterstitialShowListener {

    private final InterstitialAd interstitialAd;
    private final DiyAd ad;

    public InterstitialAdImpl(InterstitialAd interstitialAd, DiyAd ad) {
        this.interstitialAd = interstitialAd;
        this.ad = ad;
    }

    @Override
    public void show(final InterstitialShowCallback callback) {
        AdLog.log("DIYInterstitialAd start show ad");
        // Each relay method turns the slot-based event into a callback carrying the interstitial
        // request; the slot argument is not passed on.
        AbsRewardAdShower.ShowListener relay = new AbsRewardAdShower.ShowListener() {
            @Override
            public void onShown(AdSlot adSlot, DiyAd diyAd) {
                // Show and show failure are reported to AdEventReporter before the callback, so
                // both are reported even when the callback is null.
                AdEventReporter.reportShowSuccess(diyAd);
                if (callback != null) {
                    callback.onShow(interstitialAd, diyAd);
                }
            }

            @Override
            public void onShowFailed(AdSlot adSlot, DiyAd diyAd, int errCode, String errMsg) {
                AdEventReporter.reportShowFailure(diyAd, errCode, errMsg);
                if (callback != null) {
                    callback.onShowFailed(interstitialAd, diyAd, errCode, errMsg);
                }
            }

            @Override
            public void onClick(AdSlot adSlot, DiyAd diyAd) {
                // Clicks go only to the callback; no event is reported here.
                if (callback != null) {
                    callback.onClick(interstitialAd, diyAd);
                }
            }

            @Override
            public void onClose(AdSlot adSlot, DiyAd diyAd) {
                // Close is reported first, then passed to the callback.
                AdEventReporter.reportClose(diyAd);
                if (callback != null) {
                    callback.onClose(interstitialAd, diyAd);
                }
            }

            // Reward, skip and feedback have no interstitial counterpart, so these three do
            // nothing.
            @Override
            public void onRewardVerify(AdSlot adSlot, DiyAd diyAd) {
            }

            @Override
            public void onSkip(AdSlot adSlot, DiyAd diyAd) {
            }

            @Override
            public void onFeedback(AdSlot adSlot, DiyAd diyAd, String feedbackMsg) {
            }
        };
        // Orientation is read from the host activity at show time: landscape gets the landscape
        // activity, anything else the portrait one.
        if (ActivityUtils.isLandscape(interstitialAd.activity)) {
            DIYRewardVideoAdLandscapeActivity.launch(interstitialAd.activity, ad, relay);
        } else {
            DIYRewardVideoAdPortraitActivity.launch(interstitialAd.activity, ad, relay);
        }
    }
}
