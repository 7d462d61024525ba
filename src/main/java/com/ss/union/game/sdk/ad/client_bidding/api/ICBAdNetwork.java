package com.ss.union.game.sdk.ad.client_bidding.api;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;

/**
 * One bidding ad network. Implementations are created by reflection, so they need a public no-arg
 * constructor; a create method returns null when the network cannot serve that ad type.
 */
public interface ICBAdNetwork {

    void init(Context context, CBAdnConfigBean adnConfig);

    ICBRewardAd createRewardAd();

    ICBBannerAd createBannerAd();

    ICBInterstitialAd createInterstitialAd();

    ICBFullScreenAd createFullScreenAd();

    /**
     * The adapters call one create method per listed network and load; null leaves that network
     * out.
     */
    ICBNativeExpressAd createNativeExpressAd();
}
