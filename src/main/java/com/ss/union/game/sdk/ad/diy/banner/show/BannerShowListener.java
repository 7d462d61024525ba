/*
 * Lets a loader hand out a ready banner; show puts it on screen and reports what happens through
 * BannerShowCallback.
 */
package com.ss.union.game.sdk.ad.diy.banner.show;

import com.ss.union.game.sdk.ad.diy.model.BannerAd;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;

/**
 * A loaded banner, ready to be put into its container.
 */
public interface BannerShowListener {

    void show(BannerShowCallback callback);

    /**
     * Each event carries the request and the ad.
     */
    interface BannerShowCallback {
        void onShow(BannerAd bannerAd, DiyAd ad);

        void onShowFailed(BannerAd bannerAd, DiyAd ad, int code, String message);

        void onClick(BannerAd bannerAd, DiyAd ad);

        void onClose(BannerAd bannerAd, DiyAd ad);
    }
}
