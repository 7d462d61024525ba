/*
 * Receives the outcome of a reward load-and-show; load failures also arrive as onAdShowFail.
 */
package com.ss.union.game.sdk.ad.opt.callback;

/**
 * 优选激励广告加载并展示的回调
 */
public interface RewardAdCallback {
    void onRewardVerify(boolean rewardVerify, float amount, String name);

    void onAdShow();

    void onAdShowFail(int code, String msg);

    void onAdClick();

    void onAdClose();

    void onAdSkip();
}
