// Stand-in for the GroMore (msdk) SDK's RewardItem (not the real SDK): the reward a rewarded video grants.
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();
}
