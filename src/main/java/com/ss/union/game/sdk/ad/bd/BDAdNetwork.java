/*
 * Adapts the Baidu ads SDK to the client-bidding ICBAdNetwork contract: init forwards to BDInit,
 * and each create method builds one ad type.
 */
package com.ss.union.game.sdk.ad.bd;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

public class BDAdNetwork implements ICBAdNetwork {

    @Override
    public void init(Context context, CBAdnConfigBean config) {
        log("start init");
        // Returns before the SDK is ready; BDInit sets its success flag later, after the SDK's own
        // success callback.
        BDInit.init(context, config);
    }

    @Override
    public ICBRewardAd createRewardAd() {
        // Reward, interstitial, full-screen and native-express creation each return null until
        // BDInit reports a successful start.
        if (!BDInit.hasInitSuccess()) {
            log("createRewardAd fail ,BD not init success");
            return null;
        }
        return new BdRewardAd();
    }

    @Override
    public ICBBannerAd createBannerAd() {
        // Banner creation returns null whether or not the SDK is initialized.
        log("The banner does not support bd bidding");
        return null;
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        if (!BDInit.hasInitSuccess()) {
            log("createInterstitialAd fail ,BD not init success");
            return null;
        }
        return new BDInterstitialAd();
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        if (!BDInit.hasInitSuccess()) {
            log("createFullScreenAd fail ,BD not init success");
            return null;
        }
        return new BDFullScreenAd();
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        if (!BDInit.hasInitSuccess()) {
            log("createNativeExpressAd fail ,BD not init success");
            return null;
        }
        return new BdNativeExpressAd();
    }

    private void log(String msg) {
        BdLogger.logDebug("BDAdNetwork", "", msg);
    }

}
