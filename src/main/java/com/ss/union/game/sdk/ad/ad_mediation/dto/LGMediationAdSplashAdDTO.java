/*
 * Splash ad load request, adding a fallback ad slot ID to the base configuration.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdSplashAdDTO extends LGMediationAdBaseConfigAdDTO {
    /**
     * 兜底广告位 id
     */
    public String defaultAdRitId;
}
