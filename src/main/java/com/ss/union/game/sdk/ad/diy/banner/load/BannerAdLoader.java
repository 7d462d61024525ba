/*
 * Banner loader that asks AdRequester for an ad under the type name "banner". It wraps the
 * returned DiyAd together with the BannerAd model in a BannerAdImpl, which listeners receive as
 * their BannerShowListener.
 */
package com.ss.union.game.sdk.ad.diy.banner.load;

import com.ss.union.game.sdk.ad.diy.banner.show.BannerAdImpl;
import com.ss.union.game.sdk.ad.diy.config.AdRequester;
import com.ss.union.game.sdk.ad.diy.model.BannerAd;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;

public class BannerAdLoader extends AbsBannerAdLoader {

    public BannerAdLoader(BannerAd bannerAd) {
        super(bannerAd);
    }

    @Override
    protected void startLoad(final BannerAd ad) {
        AdRequester.loadConfig("banner", new AdRequester.RequestCallback() {

            @Override
            public void onSuccess(DiyAd diyAd) {
                notifyLoadSuccess(new BannerAdImpl(ad, diyAd));
            }

            @Override
            public void onFailure(int code, String message) {
                notifyLoadFailure(code, message);
            }
        });
    }
}
