/*
 * Reward show request with the host activity and the slot's rit id, which RewardAdRequest loads
 * and shows with.
 */
package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

/**
 * 激励广告展示请求
 */
public class LGOptMediationAdRequestReward extends LGOptMediationAdRequestBase {
    public String ritId;

    public LGOptMediationAdRequestReward(Activity activity, String ritId) {
        this.activity = activity;
        this.ritId = ritId;
    }
}
