/*
 * Connects the GDT SDK to the client-bidding layer. init starts the SDK with the app id from the
 * adn config, and createNativeExpressAd then returns a new YlhNativeExpressAd on each call. init
 * has to run first. The native express check reads the SDK's own init result, and this class keeps
 * no state of its own.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * Client-bidding adapter for YLH; only native express ads are supported, every other create
 * method returns null, as does createNativeExpressAd until the GDT SDK is initialised.
 */
public class YLHAdNetwork implements ICBAdNetwork {

    @Override
    public void init(Context context, CBAdnConfigBean adnConfig) {
        // adnConfig must be non-null, because its adn_app_id is read directly as the app id passed
        // to the SDK.
        GDTAdSdk.init(context, adnConfig.adn_app_id);
        log("init success = " + GDTAdSdk.isInitSuccess());
    }

    @Override
    public ICBRewardAd createRewardAd() {
        log("The reward ad does not support ylh bidding");
        return null;
    }

    @Override
    public ICBBannerAd createBannerAd() {
        log("The banner does not support ylh bidding");
        return null;
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        log("The interstitial ad does not support ylh bidding");
        return null;
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        log("The full screen ad does not support ylh bidding");
        return null;
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        // The SDK state is checked on every call. A later successful init therefore makes this
        // start returning ads with no change here.
        if (!GDTAdSdk.isInitSuccess()) {
            log("createNativeExpressAd fail, YLH not init success");
            return null;
        }
        // Each call builds a separate ad object, which no other call shares.
        return new YlhNativeExpressAd();
    }

    private void log(String msg) {
        YlhLogger.log("YLHAdNetwork", "", msg);
    }
}
