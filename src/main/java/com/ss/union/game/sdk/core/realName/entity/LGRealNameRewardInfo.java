package com.ss.union.game.sdk.core.realName.entity;

/**
 * Award promised for real-name verification, as configured in the game options.
 */
public class LGRealNameRewardInfo {
    public boolean awardEnable;
    public String awardName;
    public String awardIcon;
    public String awardBanner;
    public String awardNameForBanner;
    public String awardCustomInfo;

    /**
     * Fields start empty: awardEnable is false and the strings are null until filled in.
     */
    public LGRealNameRewardInfo() {
    }
}
