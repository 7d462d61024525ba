/*
 * Banner load request, adding a flag for whether a close button may be shown.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdNativeBannerAdDTO extends LGMediationAdBaseConfigAdDTO {
    public boolean allowShowCloseBtn;
}
