/*
 * Rewarded video load request; adds no fields to the inherited base configuration.
 */
package com.ss.union.game.sdk.ad.ad_mediation.dto;

public class LGMediationAdRewardVideoAdDTO extends LGMediationAdBaseConfigAdDTO {
}
