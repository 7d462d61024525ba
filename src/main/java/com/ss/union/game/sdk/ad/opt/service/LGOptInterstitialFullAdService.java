/*
 * Declares a service that shows an interstitial full-screen ad for a request and reports its show,
 * show failure with code and message, click, close and skip to one listener.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;

/**
 * 插全屏广告接口
 */
public interface LGOptInterstitialFullAdService {

    void showInterstitialFullAd(LGOptMediationAdRequestInterstitialFull request, OptMediationInterstitialFullAdListener listener);

    interface OptMediationInterstitialFullAdListener {

        void onInterstitialFullShow();

        void onInterstitialFullShowFail(int code, String msg);

        void onInterstitialFullClick();

        void onInterstitialFullClosed();

        void onInterstitialFullSkip();
    }
}
