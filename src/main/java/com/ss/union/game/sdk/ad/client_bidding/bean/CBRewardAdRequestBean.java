package com.ss.union.game.sdk.ad.client_bidding.bean;

/**
 * Load request of a rewarded video; the reward amount and name are handed back on reward verify.
 */
public class CBRewardAdRequestBean {
    public String ritId;
    /**
     * Default 0 and null when the caller leaves them unset.
     */
    public int rewardAmount;
    public String rewardName;
}
