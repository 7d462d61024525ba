/*
 * Shows the ad by launching a full-screen activity that matches the current screen orientation. It
 * passes that activity a bridge listener whose callbacks feed the base class notify methods. Those
 * methods add event reporting and main-thread delivery to the listener that was given to show.
 */
package com.ss.union.game.sdk.ad.diy.reward.show;

import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;
import com.ss.union.game.sdk.common.util.ActivityUtils;

public class RewardVideoAdShower extends AbsRewardAdShower {

    public RewardVideoAdShower(AdSlot adSlot, DiyAd ad) {
        super(adSlot, ad);
    }

    @Override
    protected void doShow(AdSlot adSlot, DiyAd ad) {
        // Each callback ignores its adSlot argument, which the activities and presenter pass as
        // null, and hands only the ad to the matching notify method, so the outer listener still
        // receives this shower's own slot.
        AbsRewardAdShower.ShowListener showListener = new AbsRewardAdShower.ShowListener(){

            @Override
            public void onShown(AdSlot adSlot, DiyAd ad) {
                notifyShown(ad);
            }

            @Override
            public void onShowFailed(AdSlot adSlot, DiyAd ad, int errCode, String errMsg) {
                notifyShowFailed(ad, errCode, errMsg);
            }

            @Override
            public void onClick(AdSlot adSlot, DiyAd ad) {
                notifyClick(ad);
            }

            @Override
            public void onClose(AdSlot adSlot, DiyAd ad) {
                notifyClose(ad);
            }

            @Override
            public void onRewardVerify(AdSlot adSlot, DiyAd ad) {
                notifyRewardVerify(ad);
            }

            @Override
            public void onSkip(AdSlot adSlot, DiyAd ad) {
                notifySkip(ad);
            }

            @Override
            public void onFeedback(AdSlot adSlot, DiyAd ad, String feedbackMsg) {
                notifyFeedback(ad, feedbackMsg);
            }
        };
        // Orientation is read once, at show time, from the slot's activity; both branches launch
        // with the same activity, ad and bridge listener.
        if(ActivityUtils.isLandscape(adSlot.activity)){
            DIYRewardVideoAdLandscapeActivity.launch(adSlot.activity, ad, showListener);
        }else{
            DIYRewardVideoAdPortraitActivity.launch(adSlot.activity, ad, showListener);
        }

    }


}
