/*
 * Interstitial-full show events; failures arrive through the inherited onShowFailed.
 */
package com.ss.union.game.sdk.ad.opt.listener;

/**
 * 插全屏广告展示监听
 */
public interface InterstitialShowListener extends OptAdShowListener {
    void onShow();

    void onClick();

    void onClose();

    void onSkippedVideo();
}
