/*
 * Interstitial full-screen load request, adding a user ID and a play orientation to the base
 * configuration.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdInterstitialFullAdDTO extends LGMediationAdBaseConfigAdDTO {
    public String userID;
    /**
     * 1 竖屏，2 横屏
     */
    public int videoPlayOrientation;
}
