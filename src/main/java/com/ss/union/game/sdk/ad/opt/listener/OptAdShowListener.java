/*
 * Shared failure callback that the banner and interstitial listeners extend.
 */
package com.ss.union.game.sdk.ad.opt.listener;

/**
 * 优选广告展示监听基类
 */
public interface OptAdShowListener {
    void onShowFailed(int code, String msg);
}
