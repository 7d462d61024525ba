/*
 * Fetches a DiyAd through AdRequester and, on success, wraps it in a RewardVideoAdShower bound to
 * the same slot and hands that shower to notifySuccess. Errors go to notifyFail with the
 * requester's code and message.
 */
package com.ss.union.game.sdk.ad.diy.reward.load;

import com.ss.union.game.sdk.ad.diy.config.AdRequester;
import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.reward.show.RewardVideoAdShower;

public class RewardVideoAdLoader extends AbsRewardAdLoader {

    public RewardVideoAdLoader(AdSlot adSlot) {
        super(adSlot);
    }

    @Override
    protected void startLoad(final AdSlot slot) {
        // The "reward" key selects the ad type requested; onSuccess and onFailure are passed
        // straight on without checks.
        AdRequester.loadConfig("reward", new AdRequester.RequestCallback() {
            @Override
            public void onSuccess(DiyAd ad) {
                // The caller receives this shower in onLoadSuccess and calls show on it to put the
                // ad on screen.
                notifySuccess(new RewardVideoAdShower(slot, ad));
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                notifyFail(errCode, errMsg);
            }
        });
    }
}
