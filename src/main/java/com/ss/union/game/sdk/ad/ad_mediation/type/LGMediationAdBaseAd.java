package com.ss.union.game.sdk.ad.ad_mediation.type;

/**
 * 聚合广告基础接口
 */
public interface LGMediationAdBaseAd {

    /**
     * 预估ecpm
     */
    String getPreEcpm();
}
