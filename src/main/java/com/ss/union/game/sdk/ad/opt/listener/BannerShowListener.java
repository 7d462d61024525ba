/*
 * Banner show events; failures arrive through the inherited onShowFailed.
 */
package com.ss.union.game.sdk.ad.opt.listener;

/**
 * 横幅广告展示监听
 */
public interface BannerShowListener extends OptAdShowListener {
    void onShow();

    void onClick();

    void onOpened();

    void onLeftApplication();

    void onClose();
}
