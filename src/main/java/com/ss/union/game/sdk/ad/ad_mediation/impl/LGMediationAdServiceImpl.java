/*
 * Serves as the single process-wide entry point that loads each ad format through GroMore and
 * returns it wrapped in this package's types. Each load method creates the GroMore ad object for
 * the DTO's codeID, loads it with a slot built from an empty builder, and turns GroMore load
 * callbacks into calls on the caller's listener, with AdError reduced to code and message.
 * Interstitial, full-screen and reward wrappers are created before loading, so the loaded and
 * cached callbacks hand over the same instance; native, banner and splash wrappers are created
 * only on success. The personalised-ads and location switches are kept in memory as plain fields.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitial.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚合广告服务实现，通过 GroMore 加载各类广告
 */
public class LGMediationAdServiceImpl implements LGMediationAdService {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final LGMediationAdServiceImpl instance = new LGMediationAdServiceImpl();

    /**
     * Personalised ads start on and unblocked, so the status is "1" until either setter changes
     * it.
     */
    private boolean personalAdsOn = true;
    private boolean personalAdsBlocked = false;
    /**
     * Off until set; it is only stored and returned here.
     */
    private boolean locationPermissionSwitch = false;

    public static LGMediationAdServiceImpl getInstance() {
        return instance;
    }

    private LGMediationAdServiceImpl() {
    }

    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        personalAdsOn = isOn;
    }

    @Override
    public void blockPersonalizedAds(boolean block) {
        personalAdsBlocked = block;
    }

    @Override
    public String personalizedAdsStatus() {
        // "1" only when the switch is on and not blocked; on and blocked, off and unblocked, or
        // off and blocked all give "0".
        return personalAdsOn && !personalAdsBlocked ? "1" : "0";
    }

    @Override
    public void setLocationPermissionSwitch(boolean locationPermissionSwitch) {
        this.locationPermissionSwitch = locationPermissionSwitch;
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return locationPermissionSwitch;
    }

    @Override
    public void loadNativeAd(Activity activity, final LGMediationAdNativeAdDTO dto, final MediationNativeAdListener listener) {
        // dto is dereferenced at once, so a null DTO throws before any load starts.
        AdLogger.log("loadNativeAd codeID = " + dto.codeID);
        // Only codeID from the DTO reaches GroMore; the slot uses builder defaults.
        new GMUnifiedNativeAd(activity, dto.codeID).loadAd(new GMAdSlotNative.Builder().build(), new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(List<GMNativeAd> gmNativeAds) {
                List<LGMediationAdNativeAd> ads = new ArrayList<>();
                // A null list from GroMore becomes an empty list, so the listener always gets a
                // non-null list; each ad is wrapped with the same dto.
                if (gmNativeAds != null) {
                    for (GMNativeAd gmNativeAd : gmNativeAds) {
                        ads.add(new NativeAdImpl(gmNativeAd, dto));
                    }
                }
                listener.onNativeAdLoad(ads);
            }

            @Override
            public void onAdLoadedFail(AdError adError) {
                listener.onError(adError.code, adError.message);
            }
        });
    }

    @Override
    public void loadInterstitialFullAd(Activity activity, final LGMediationAdInterstitialFullAdDTO dto, final MediationInterstitialFullAdListener listener) {
        AdLogger.log("loadInterstitialFullAd codeID = " + dto.codeID);
        final GMInterstitialFullAd gmAd = new GMInterstitialFullAd(activity, dto.codeID);
        // Created before loading so onInterstitialFullAdLoad and onInterstitialFullCached pass the
        // same object; it can reach the listener before the cached callback fires.
        final InterstitialFullAdImpl ad = new InterstitialFullAdImpl(gmAd, dto);
        gmAd.loadAd(new GMAdSlotInterstitialFull.Builder().build(), new GMInterstitialFullAdLoadCallback() {
            @Override
            public void onInterstitialFullAdLoad() {
                listener.onInterstitialFullAdLoad(ad);
            }

            @Override
            public void onInterstitialFullCached() {
                listener.onInterstitialFullCached(ad);
            }

            @Override
            public void onInterstitialFullLoadFail(AdError adError) {
                listener.onError(adError.code, adError.message);
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener listener) {
        AdLogger.log("loadFullScreenVideoAd codeID = " + dto.codeID);
        final GMFullVideoAd gmAd = new GMFullVideoAd(activity, dto.codeID);
        // Same pattern as the interstitial: one wrapper shared by the load and cached callbacks.
        final FullScreenVideoAdImpl ad = new FullScreenVideoAdImpl(gmAd, dto);
        gmAd.loadAd(new GMAdSlotFullVideo.Builder().build(), new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoAdLoad() {
                listener.onFullVideoAdLoad(ad);
            }

            @Override
            public void onFullVideoCached() {
                listener.onFullVideoCached(ad);
            }

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                listener.onError(adError.code, adError.message);
            }
        });
    }

    @Override
    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, final MediationRewardVideoAdListener listener) {
        AdLogger.log("loadRewardAd codeID = " + dto.codeID);
        final GMRewardAd gmAd = new GMRewardAd(activity, dto.codeID);
        // One wrapper shared by the load and cached callbacks, as in the other full-screen
        // formats.
        final RewardVideoAdImpl ad = new RewardVideoAdImpl(gmAd, dto);
        gmAd.loadAd(new GMAdSlotRewardVideo.Builder().build(), new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                listener.onRewardVideoAdLoad(ad);
            }

            @Override
            public void onRewardVideoCached() {
                listener.onRewardVideoCached(ad);
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                listener.onError(adError.code, adError.message);
            }
        });
    }

    @Override
    public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
        AdLogger.log("loadBannerAd codeID = " + dto.codeID);
        final GMBannerAd gmAd = new GMBannerAd(activity, dto.codeID);
        gmAd.loadAd(new GMAdSlotBanner.Builder().build(), new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Built only on success, and a new wrapper on each onAdLoaded call.
                listener.onBannerAdLoad(new BannerAdImpl(gmAd, dto));
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                listener.onError(adError.code, adError.message);
            }
        });
    }

    @Override
    public void loadSplashAd(Activity activity, final LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        AdLogger.log("loadSplashAd codeID = " + dto.codeID);
        final GMSplashAd gmAd = new GMSplashAd(activity, dto.codeID);
        gmAd.loadAd(new GMAdSlotSplash.Builder().build(), new GMSplashAdLoadCallback() {
            @Override
            public void onSplashAdLoadSuccess() {
                // The splash wrapper is likewise built only after a successful load.
                listener.onSplashAdLoad(new SplashAdImpl(gmAd, dto));
            }

            @Override
            public void onSplashAdLoadFail(AdError adError) {
                listener.onError(adError.code, adError.message);
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout goes to its own listener method, not through onError.
                listener.onTimeout();
            }
        });
    }

    @Override
    public String getUserValueGroup() {
        // Always an empty string here.
        return "";
    }

    @Override
    public String getSDKVersion() {
        // Returns the ad mediation version constant, independent of any loaded ad.
        return SDKVersion.SDK_VERSION_AD_MEDIATION;
    }
}
