/*
 * Plugs KS into the client-bidding layer. init starts the KS SDK with the configured app id and
 * logs the outcome. Callers must handle a null result from every create method, including the
 * native express one.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * Client-bidding adapter for KS; only native express (feed) ads are supported, every other create
 * method returns null, as does createNativeExpressAd until the KS SDK is initialised.
 */
public class KSAdNetwork implements ICBAdNetwork {

    @Override
    public void init(Context context, CBAdnConfigBean adnConfig) {
        // The success flag is only logged; it is neither returned nor stored.
        log("init success = " + KsAdSDK.init(context, adnConfig.adn_app_id));
    }

    @Override
    public ICBRewardAd createRewardAd() {
        log("The reward ad does not support ks bidding");
        return null;
    }

    @Override
    public ICBBannerAd createBannerAd() {
        log("The banner does not support ks bidding");
        return null;
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        log("The interstitial ad does not support ks bidding");
        return null;
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        log("The full screen ad does not support ks bidding");
        return null;
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        // A null load manager is taken to mean KS is not initialised. Otherwise each call returns
        // a fresh KsNativeExpressAd.
        if (KsAdSDK.getLoadManager() == null) {
            log("createNativeExpressAd fail, KS not init success");
            return null;
        }
        return new KsNativeExpressAd();
    }

    private void log(String msg) {
        // Logs with an empty rit id, since these messages are not tied to an ad slot.
        KsLogger.log("KSAdNetwork", "", msg);
    }
}
