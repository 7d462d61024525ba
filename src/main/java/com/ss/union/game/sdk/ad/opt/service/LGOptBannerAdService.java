/*
 * Declares a banner ad service that shows a banner for a request and removes it by slot id,
 * reporting show, failure, click, open, close and leave-app events to a listener.
 */
package com.ss.union.game.sdk.ad.opt.service;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;

/**
 * 横幅广告接口
 */
public interface LGOptBannerAdService {

    void showBannerAd(LGOptMediationAdRequestBanner request, OptMediationBannerAdListener listener);

    void removeBannerAd(String adSlotId);


    interface OptMediationBannerAdListener {

        void onAdShow();

        void onAdShowFail(int code, String msg);

        void onAdClicked();

        void onAdOpened();

        void onAdClosed();

        void onAdLeftApplication();

    }
}
