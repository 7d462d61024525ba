/*
 * Declares the mediation ad API the game calls: switches for personalised ads and location
 * permission, one load method per ad format, and status queries. Each load method takes an
 * Activity, a format-specific config DTO and a matching nested listener. Within this package those
 * listeners are implemented by forwarding listeners that wrap ads, and in the callback package by
 * wrappers that log load events.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.List;

/**
 * 聚合广告服务
 */
public interface LGMediationAdService {

    /**
     * 个性化广告开关
     */
    void configPersonalAdsSwitchIsOn(boolean isOn);

    /**
     * 屏蔽个性化广告
     */
    void blockPersonalizedAds(boolean block);

    /**
     * @return "1" 个性化广告开启，"0" 关闭
     */
    String personalizedAdsStatus();

    /**
     * 展示广告前是否允许申请地理位置权限
     */
    void setLocationPermissionSwitch(boolean locationPermissionSwitch);

    /**
     * Read side of setLocationPermissionSwitch.
     */
    boolean getLocationPermissionSwitch();

    /**
     * Native is the only format whose success callback delivers a list of ads instead of a single
     * ad.
     */
    void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO configDTO, MediationNativeAdListener listener);

    void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO configDTO, MediationInterstitialFullAdListener listener);

    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO configDTO, MediationFullScreenVideoAdListener listener);

    /**
     * Reward, full-screen and interstitial-full listeners each have both a load and a cached
     * callback; the forwarding listeners here hand the same wrapper to both for reward and
     * full-screen.
     */
    void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO configDTO, MediationRewardVideoAdListener listener);

    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO configDTO, MediationBannerAdListener listener);

    /**
     * Splash is the only format with a separate onTimeout callback, which carries no code or
     * message.
     */
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO configDTO, MediationSplashAdListener listener);

    String getUserValueGroup();

    String getSDKVersion();

    /**
     * Both success callbacks receive an ad; RewardVideoAdListener hands on a coupon wrapper around
     * a codeID-tagged wrapper.
     */
    interface MediationRewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);
    }

    interface MediationFullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);
    }

    interface MediationInterstitialFullAdListener {
        void onError(int code, String message);

        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);
    }

    interface MediationBannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(LGMediationAdBannerAd ad);
    }

    /**
     * The logging wrapper forwards onTimeout without logging it, unlike onError and load.
     */
    interface MediationSplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(LGMediationAdSplashAd ad);
    }

    /**
     * onNativeAdLoad may receive a null list; NativeAdListener turns it into an empty list before
     * forwarding.
     */
    interface MediationNativeAdListener {
        void onError(int code, String message);

        void onNativeAdLoad(List<LGMediationAdNativeAd> ads);
    }
}
