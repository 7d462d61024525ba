/*
 * Fixes OptAdBase's request and listener types to the banner ones and reports the ad type as
 * banner. Subclasses must implement destroy.
 */
package com.ss.union.game.sdk.ad.opt.loader;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.listener.BannerShowListener;

/**
 * 优选横幅广告基类
 */
public abstract class OptBannerAdBase extends OptAdBase<LGOptMediationAdRequestBanner, BannerShowListener> {

    public OptBannerAdBase(String adCodeId) {
        super(adCodeId);
    }

    @Override
    public String getAdType() {
        return "banner";
    }

    /**
     * 移除并销毁广告
     */
    public abstract void destroy();
}
