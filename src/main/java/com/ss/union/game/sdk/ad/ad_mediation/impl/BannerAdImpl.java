/*
 * Wraps a loaded GroMore banner so callers can show it in their own container or overlay it on an
 * Activity at a pixel offset. Both show paths first detach the banner view from any earlier
 * parent, because an Android view can have only one parent. remove detaches the view and then
 * destroys the underlying ad. The listener bridge forwards each GroMore banner event to the
 * caller's callback, reducing AdError to its code and message. The DTO is read only for the
 * expected image size when overlaying on an Activity.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * 横幅广告实现：把 GroMore 的 banner 视图放进容器或 Activity 的内容视图
 */
public class BannerAdImpl implements LGMediationAdBannerAd {
    private final GMBannerAd bannerAd;
    private final LGMediationAdNativeBannerAdDTO adDTO;

    public BannerAdImpl(GMBannerAd bannerAd, LGMediationAdNativeBannerAdDTO adDTO) {
        this.bannerAd = bannerAd;
        this.adDTO = adDTO;
    }

    @Override
    public boolean isReady() {
        return bannerAd.isReady();
    }

    @Override
    public void setInteractionCallback(final InteractionCallback callback) {
        // A null callback returns before any listener is set, so a listener installed by an
        // earlier call stays in place.
        if (callback == null) {
            return;
        }
        bannerAd.setAdBannerListener(new GMBannerAdListener() {
            @Override
            public void onAdOpened() {
                callback.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                callback.onAdLeftApplication();
            }

            @Override
            public void onAdClosed() {
                callback.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                callback.onAdClicked();
            }

            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onAdShowFail(AdError adError) {
                callback.onAdShowFail(adError.code, adError.message);
            }
        });
    }

    @Override
    public void show(ViewGroup expressContainer) {
        // Detaching runs before the null checks, so a view shown elsewhere is taken out of that
        // parent even when this call then returns early.
        View bannerView = detachBannerView();
        if (expressContainer == null || bannerView == null) {
            AdLogger.log("banner show, container or banner view is null");
            return;
        }
        expressContainer.addView(bannerView);
    }

    @Override
    public void show(Activity activity, int x, int y) {
        View bannerView = detachBannerView();
        if (activity == null || bannerView == null) {
            AdLogger.log("banner show, activity or banner view is null");
            return;
        }
        // With no DTO or no expected size the banner wraps its content; otherwise the size is used
        // as given, so 600 by 100 gives a 600 by 100 layout.
        LGMediationAdBaseConfigAdDTO.ExpectedImageSize size = adDTO == null ? null : adDTO.expectedImageSize;
        FrameLayout.LayoutParams params = size == null
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new FrameLayout.LayoutParams(size.width, size.height);
        // x and y become the left and top margins inside the Activity's content view.
        params.leftMargin = x;
        params.topMargin = y;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(bannerView, params);
    }

    @Override
    public void remove() {
        // The view is detached before destroy so the destroyed ad's view does not stay in the
        // layout.
        detachBannerView();
        bannerAd.destroy();
    }

    /**
     * Takes the banner view out of any parent it was shown in, so it can be added again.
     */
    private View detachBannerView() {
        View bannerView = bannerAd.getBannerView();
        // instanceof also rejects a null parent, so a view that is not attached is returned
        // untouched.
        if (bannerView != null && bannerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        return bannerView;
    }

    @Override
    public String getPreEcpm() {
        return bannerAd.getPreEcpm();
    }
}
