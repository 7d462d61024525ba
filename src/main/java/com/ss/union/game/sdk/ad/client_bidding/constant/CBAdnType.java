/*
 * Lists the bidding networks, each with an id, a short name and a network class that is created by
 * reflection when the enum initializes. Every ICBAdNetwork call is forwarded to that instance. If
 * creation failed, the constant is still usable, but init does nothing and each create method
 * returns null. fromId maps a configured numeric id back to a constant and throws for any id not
 * listed here.
 */
package com.ss.union.game.sdk.ad.client_bidding.constant;

import android.content.Context;

import com.ss.union.game.sdk.ad.client_bidding.api.ICBAdNetwork;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBBannerAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdnConfigBean;
import com.ss.union.game.sdk.ad.client_bidding.util.CBLog;
import com.ss.union.game.sdk.common.util.reflect.Reflect;

/**
 * [穿山甲] 竞价广告平台
 */
public enum CBAdnType implements ICBAdNetwork {

    YLH(2, "ylh", "com.ss.union.game.sdk.ad.ylh.YLHAdNetwork"),

    KS(5, "ks", "com.ss.union.game.sdk.ad.ks.KSAdNetwork"),

    BD(6, "bd", "com.ss.union.game.sdk.ad.bd.BDAdNetwork");

    public final int adnId;
    public final String adnName;

    /**
     * Null when reflective creation failed, which is why every method below checks it before
     * delegating.
     */
    private final ICBAdNetwork network;

    CBAdnType(int adnId, String adnName, String className) {
        this.adnId = adnId;
        this.adnName = adnName;
        this.network = createAdnNetwork(className);
    }

    /**
     * 根据 adnId 获取adn类型
     */
    public static CBAdnType fromId(int adnId) throws Exception {
        if (YLH.adnId == adnId) {
            return YLH;
        }
        if (KS.adnId == adnId) {
            return KS;
        }
        if (BD.adnId == adnId) {
            return BD;
        }
        // For example, fromId(5) returns KS, while 3 reaches this throw, so callers must handle
        // the checked Exception.
        throw new Exception("Not find ADN type " + adnId);
    }

    private ICBAdNetwork createAdnNetwork(String className) {
        ICBAdNetwork adNetwork = null;
        try {
            // Needs a no-argument constructor. Any failure, a missing class included, is caught
            // and logged, so one network cannot break enum initialization.
            adNetwork = Reflect.onClass(className).create().get();
            CBLog.log("CBAdnType", "find adn success", className);
        } catch (Throwable throwable) {
            CBLog.logError("CBAdnType", "find adn fail", className, throwable);
        }
        return adNetwork;
    }

    @Override
    public void init(Context context, CBAdnConfigBean adnConfig) {
        if (this.network != null) {
            this.network.init(context, adnConfig);
        }
    }

    @Override
    public ICBRewardAd createRewardAd() {
        if (this.network != null) {
            return this.network.createRewardAd();
        }
        return null;
    }

    @Override
    public ICBBannerAd createBannerAd() {
        if (this.network != null) {
            return this.network.createBannerAd();
        }
        return null;
    }

    @Override
    public ICBInterstitialAd createInterstitialAd() {
        if (this.network != null) {
            return this.network.createInterstitialAd();
        }
        return null;
    }

    @Override
    public ICBFullScreenAd createFullScreenAd() {
        if (this.network != null) {
            return this.network.createFullScreenAd();
        }
        return null;
    }

    @Override
    public ICBNativeExpressAd createNativeExpressAd() {
        if (this.network != null) {
            return this.network.createNativeExpressAd();
        }
        return null;
    }

    @Override
    public String toString() {
        return "ADNType{" +
                "adnId=" + adnId +
                ", adnName='" + adnName + '\'' +
                '}';
    }
}
