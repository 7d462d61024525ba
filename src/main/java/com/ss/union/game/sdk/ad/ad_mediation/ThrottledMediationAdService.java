/*
 * Puts checks in front of the mediation ad service. Each ad load is logged, then tested against a
 * one-second repeat window per ad unit. It is then checked, in order, for SDK initialization, the
 * remote GroMore switch, a mock-load mode for the video types, and a null config; only then is it
 * converted and handed to the delegate once the mediation SDK's configuration has loaded. A
 * request caught by the repeat window is only logged as repeated, and the load still goes on.
 * Banner and splash loads are first moved onto the main thread. Every other method passes straight
 * to the delegate, and the two personalized-ads setters also store the value in PersonalAdsSwitch.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.callback.BannerAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.callback.FullScreenVideoAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.callback.InterstitialFullAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.callback.NativeAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.callback.RewardVideoAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.callback.SplashAdListenerWrapper;
import com.ss.union.game.sdk.ad.ad_mediation.checker.GmPackageChecker;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.FullScreenVideoAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.InterstitialFullAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.impl.RewardVideoAdImpl;
import com.ss.union.game.sdk.ad.convert.AdDtoConverter;
import com.ss.union.game.sdk.ad.wrapper.BannerAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.FullScreenVideoAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.InterstitialFullAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.NativeAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.RewardVideoAdWrapperFactory;
import com.ss.union.game.sdk.ad.wrapper.SplashAdWrapperFactory;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告加载增加1秒重复请求检测的单例类
 */
public class ThrottledMediationAdService implements LGMediationAdService {
    /**
     * Written only under the class lock in getInstance. It is volatile so that the unlocked first
     * check sees a fully constructed instance.
     */
    private static volatile ThrottledMediationAdService instance;
    /**
     * Last accepted request time per ad unit id, read and written from whichever thread calls a
     * load method, under this service's lock (isRequestThrottled).
     */
    private final Map<String, Long> lastRequestTimes = new HashMap<>();
    /**
     * Time of the last accepted request for any unit, consulted only for ids not yet in
     * lastRequestTimes. Because it starts at 0, the first request after startup passes, since the
     * current time is far more than 1000 ms past 0.
     */
    private long lastGlobalRequestTime = 0;
    /**
     * Window in milliseconds. The test is strictly less-than, so a gap of exactly 1000 ms is not
     * throttled.
     */
    private static final int MIN_REQUEST_INTERVAL_MS = 1000;
    
    /**
     * Every non-load method is forwarded here, and so is every load that gets past the checks and
     * the config wait.
     */
    private final LGMediationAdService delegate;

    /**
     * The delegate is bound once, when the singleton is built, to the implementation's own
     * singleton.
     */
    private ThrottledMediationAdService() {
        delegate = LGMediationAdServiceImpl.getInstance();
    }

    /**
     * 获取单例实例
     */
    public static ThrottledMediationAdService getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two racing threads from each building one.
        if (instance == null) {
            synchronized (ThrottledMediationAdService.class) {
                if (instance == null) {
                    instance = new ThrottledMediationAdService();
                }
            }
        }
        return instance;
    }

    /**
     * The delegate is updated first, and the same value is then stored in PersonalAdsSwitch.
     */
    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        delegate.configPersonalAdsSwitchIsOn(isOn);
        PersonalAdsSwitch.setSwitchOn(isOn);
    }

    /**
     * Same two-step update as configPersonalAdsSwitchIsOn: delegate first, then PersonalAdsSwitch.
     */
    @Override
    public void blockPersonalizedAds(boolean block) {
        delegate.blockPersonalizedAds(block);
        PersonalAdsSwitch.setBlocked(block);
    }

    /**
     * The status comes from the delegate alone; PersonalAdsSwitch is not read here.
     */
    @Override
    public String personalizedAdsStatus() {
        return delegate.personalizedAdsStatus();
    }

    @Override
    public void setLocationPermissionSwitch(boolean locationPermissionSwitch) {
        delegate.setLocationPermissionSwitch(locationPermissionSwitch);
    }

    @Override
    public boolean getLocationPermissionSwitch() {
        return delegate.getLocationPermissionSwitch();
    }

    /**
     * Native loads have no mock-load step and record no detection result. Otherwise they follow
     * the shared order: log, repeat check, wrap, init check, GroMore check, null check, convert,
     * wait for config.
     */
    @Override
    public void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO configDTO,
            MediationNativeAdListener listener) {
        // A null config gives an empty id. isRequestThrottled lets an empty id through without
        // recording it, and the null config is reported by a later check.
        String adUnitId = configDTO != null ? configDTO.codeID : "";
        AdEventLogger.logLoad(adUnitId, "native");

        // The result only decides whether a repeat is logged. A throttled load is not stopped and
        // goes through the same checks as any other.
        if (isRequestThrottled(adUnitId)) {
            AdEventLogger.logRepeatedLoad(adUnitId, "native");
        }
        
        // The caller's listener is wrapped twice, first with the ad unit id and then by the
        // factory. Every error and result path below reports through mainThreadListener, never
        // through the raw listener.
        NativeAdListenerWrapper nativeAdListenerWrapper = new NativeAdListenerWrapper(adUnitId, listener);
        MediationNativeAdListener mainThreadListener = (MediationNativeAdListener) new NativeAdWrapperFactory().wrapper(nativeAdListenerWrapper);
        
        // The checks run in a fixed order, so the first failing one decides the error. For
        // example, an uninitialized SDK with a null config reports -204, not -203. This error is
        // raised at once, unlike the GroMore error below.
        if (!LGSDKCore.isSdkInitSuccess()) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadNativeAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        // With GroMore switched off remotely, the 200007 error is posted 500 ms later and the
        // method returns at once. This check comes before the null check, so a null config with
        // GroMore off yields 200007.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onError(200007, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        // Only after all the earlier checks pass is a null config rejected, with -203.
        if (configDTO == null) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-203, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadNativeAd configDTO and listener is null...");
            }
            return;
        }

        // From here on, the delegate and the internal listener use the converted DTO, not the
        // caller's configDTO.
        final LGMediationAdNativeAdDTO dto = AdDtoConverter.getInstance().convert(configDTO);
        // If the mediation config is already loaded, the delegate call happens here, before this
        // method returns. Otherwise it waits for the config event.
        runWhenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // The delegate's result goes to an internal NativeAdListener built from the dto,
                // which forwards to mainThreadListener.
                delegate.loadNativeAd(activity, dto, new NativeAdListener(dto, mainThreadListener));
            }
        });
    }

    /**
     * Same flow as loadNativeAd, with a mock-load step between the GroMore check and the
     * null-config check.
     */
    @Override
    public void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO configDTO,
            MediationInterstitialFullAdListener listener) {
        String adUnitId = configDTO != null ? configDTO.codeID : "";
        AdEventLogger.logLoad(adUnitId, "interstitialfull");
        // As in every load method, a repeat is only logged, and the request continues.
        if (isRequestThrottled(adUnitId)) {
            AdEventLogger.logRepeatedLoad(adUnitId, "interstitialfull");
        }

        InterstitialFullAdListenerWrapper interstitialFullAdListenerWrapper = new InterstitialFullAdListenerWrapper(adUnitId, listener);
        MediationInterstitialFullAdListener mainThreadListener = (MediationInterstitialFullAdListener) new InterstitialFullAdWrapperFactory().wrapper(interstitialFullAdListenerWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadInterstitialFullAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onError(200007, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        // In mock-load mode, a fake ad with null internals is reported as both loaded and cached
        // 500 ms later, and nothing reaches the delegate. This branch does not check
        // mainThreadListener for null.
        if (GmPackageChecker.shouldMockLoad()) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {

                    mainThreadListener.onInterstitialFullAdLoad(new InterstitialFullAdImpl(null, null));
                    mainThreadListener.onInterstitialFullCached(new InterstitialFullAdImpl(null, null));
                }
            }, 500);
            return;
        }
        // Mock mode is checked first, so a null config in mock mode still gets a fake loaded ad
        // instead of -203.
        if (configDTO == null) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-203, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadInterstitialFullAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdInterstitialFullAdDTO dto = AdDtoConverter.getInstance().convert(configDTO);

        runWhenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // The internal InterstitialFullAdListener is built from the converted dto and
                // reports to mainThreadListener.
                delegate.loadInterstitialFullAd(activity, dto, new InterstitialFullAdListener(dto, mainThreadListener));
            }
        });
    }

    /**
     * Follows loadInterstitialFullAd, including its mock step, and adds detection reports. A FAIL
     * entry is recorded when the SDK is not initialized. A PASS entry and the ad unit id are
     * recorded once the config has been converted.
     */
    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO configDTO,
            MediationFullScreenVideoAdListener listener) {
        String adUnitId = configDTO != null ? configDTO.codeID : "";
        AdEventLogger.logLoad(adUnitId, "fullScreen");

        if (isRequestThrottled(adUnitId)) {
            AdEventLogger.logRepeatedLoad(adUnitId, "fullScreen");
        }
        
        FullScreenVideoAdListenerWrapper fullScreenVideoAdListenerWrapper = new FullScreenVideoAdListenerWrapper(adUnitId, listener);
        MediationFullScreenVideoAdListener mainThreadListener = (MediationFullScreenVideoAdListener) new FullScreenVideoAdWrapperFactory().wrapper(fullScreenVideoAdListenerWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadFullScreenVideoAd NOT_INITIALIZED and listener is null...");
            }

            // The FAIL entry is recorded after the listener has been given -204. The GroMore, mock
            // and null-config exits record no detection result.
            LGDetectionManager.getDetectionApi().detection(
                    LGDetectionConstant.DetectionType.AD,
                    "全屏视频广告加载，检测未通过",
                    LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onError(200007, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (GmPackageChecker.shouldMockLoad()) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The load callback is delivered before the cached callback, in one task
                    // posted 500 ms after the call.
                    mainThreadListener.onFullVideoAdLoad(new FullScreenVideoAdImpl(null, null));
                    mainThreadListener.onFullVideoCached(new FullScreenVideoAdImpl(null, null));
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-203, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadFullScreenVideoAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdFullScreenVideoAdDTO adDTO = AdDtoConverter.getInstance().convert(configDTO);

        // PASS and the id are recorded before the config wait, so they are present even while the
        // delegate call is still pending.
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.AD,
                "全屏视频广告加载，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        // The id recorded is the codeID of the converted DTO, not of the caller's configDTO.
        LGDetectionManager.getDetectionParamsApi().insertParams(
                "聚合全屏视频广告位id",
                adDTO.codeID);

        runWhenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadFullScreenVideoAd(activity, adDTO, new FullScreenVideoAdListener(adDTO, mainThreadListener));
            }
        });
    }

    /**
     * Mirrors loadFullScreenVideoAd step for step, with the reward listener callbacks and the
     * reward detection labels.
     */
    @Override
    public void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO configDTO,
            MediationRewardVideoAdListener listener) {
        String adUnitId = configDTO != null ? configDTO.codeID : "";
        AdEventLogger.logLoad(adUnitId, "reward");

        if (isRequestThrottled(adUnitId)) {
            AdEventLogger.logRepeatedLoad(adUnitId, "reward");
        }
        
        RewardVideoAdListenerWrapper rewardVideoAdListenerWrapper = new RewardVideoAdListenerWrapper(adUnitId, listener);
        MediationRewardVideoAdListener mainThreadListener = (MediationRewardVideoAdListener) new RewardVideoAdWrapperFactory().wrapper(rewardVideoAdListenerWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadRewardAd NOT_INITIALIZED and listener is null...");
            }

            // As with full-screen video, this FAIL entry is the only detection result on any early
            // exit.
            LGDetectionManager.getDetectionApi().detection(
                    LGDetectionConstant.DetectionType.AD,
                    "激励视频广告加载，检测未通过",
                    LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onError(200007, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }
                }
            }, 500);
            return;
        }

        if (GmPackageChecker.shouldMockLoad()) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Mock mode reports onRewardVideoAdLoad and then onRewardVideoCached, both
                    // with an ad built on null parts.
                    mainThreadListener.onRewardVideoAdLoad(new RewardVideoAdImpl(null, null));
                    mainThreadListener.onRewardVideoCached(new RewardVideoAdImpl(null, null));
                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-203, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadRewardAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdRewardVideoAdDTO adDTO = AdDtoConverter.getInstance().convert(configDTO);

        // The PASS entry and the reward ad unit id are recorded before the delegate is reached,
        // whether or not the config has loaded yet.
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.AD,
                "激励视频广告加载，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams(
                "聚合激励视频广告位id",
                adDTO.codeID);
        runWhenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadRewardAd(activity, adDTO, new RewardVideoAdListener(adDTO, mainThreadListener));
            }
        });
    }

    /**
     * Unlike the video loads, banners have no mock-load step and record no pass or fail result;
     * only the banner id is stored as a detection parameter.
     */
    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO configDTO,
            final MediationBannerAdListener listener) {

        // Banner loads must run on the main thread. Off it, the call is reposted with the game's
        // own listener before anything is logged, checked or wrapped, so all of that runs once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            // The repost re-enters this method on the main thread, where the looper check passes
            // and the normal flow runs.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd(activity, configDTO, listener);
                }
            });
            return;
        }

        String adUnitId = configDTO != null ? configDTO.codeID : "";
        AdEventLogger.logLoad(adUnitId, "banner");
        // Since the repeat check runs after the repost, a call from a background thread is timed
        // when it runs on the main thread, not when it was made.
        if (isRequestThrottled(adUnitId)) {
            AdEventLogger.logRepeatedLoad(adUnitId, "banner");
        }

        BannerAdListenerWrapper bannerAdListenerWrapper = new BannerAdListenerWrapper(adUnitId, listener);
        // Marked final so the posted GroMore runnable below can capture it.
        final MediationBannerAdListener mainThreadListener = (MediationBannerAdListener) new BannerAdWrapperFactory().wrapper(bannerAdListenerWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadBannerAd NOT_INITIALIZED and listener is null...");
            }
            return;
        }

        // As in the other loads, the GroMore error arrives 500 ms later, and no delegate call is
        // made.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onError(200007, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }

                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-203, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadBannerAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdNativeBannerAdDTO dto = AdDtoConverter.getInstance().convert(configDTO);

        // Stores the converted DTO's codeID as a detection parameter before waiting on the config.
        LGDetectionManager.getDetectionParamsApi().insertParams(
                "穿山甲banner广告位id",
                dto.codeID);
        runWhenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                delegate.loadBannerAd(activity, dto, new BannerAdListener(dto, mainThreadListener));
            }
        });
    }

    /**
     * Reposts to the main thread like loadBannerAd, then records detection results like
     * loadFullScreenVideoAd. There is no mock-load step.
     */
    @Override
    public void loadSplashAd(final Activity activity, final LGMediationAdSplashAdDTO configDTO,
            final MediationSplashAdListener listener) {
        // Splash loads follow the same rule as banners: off the main thread, the call is reposted
        // with the game's own listener before anything is logged, checked or wrapped.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    loadSplashAd(activity, configDTO, listener);
                }
            });
            return;
        }

        String adUnitId = configDTO != null ? configDTO.codeID : "";
        AdEventLogger.logLoad(adUnitId, "splash");

        if (isRequestThrottled(adUnitId)) {
            AdEventLogger.logRepeatedLoad(adUnitId, "splash");
        }
        
        SplashAdListenerWrapper splashAdListenerWrapper = new SplashAdListenerWrapper(adUnitId, listener);
        final MediationSplashAdListener mainThreadListener = (MediationSplashAdListener) new SplashAdWrapperFactory().wrapper(splashAdListenerWrapper);

        if (!LGSDKCore.isSdkInitSuccess()) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-204, "SDK还未初始化完成");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadSplashAd NOT_INITIALIZED and listener is null...");
            }

            // The FAIL entry follows the -204 report, and only the init failure records one.
            LGDetectionManager.getDetectionApi().detection(
                    LGDetectionConstant.DetectionType.AD,
                    "开屏广告加载，检测未通过",
                    LGDetectionConstant.DetectionState.FAIL);
            return;
        }

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            MainThreadExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mainThreadListener != null) {
                        mainThreadListener.onError(200007, "线上关闭GroMore");
                    } else {
                        LogUtils.log("Ad_Mediation 广告", "listener is null...");
                    }

                }
            }, 500);
            return;
        }

        if (configDTO == null) {
            if (mainThreadListener != null) {
                mainThreadListener.onError(-203, "参数错误");
            } else {
                LogUtils.log("Ad_Mediation 广告", "loadSplashAd configDTO and listener is null...");
            }
            return;
        }

        final LGMediationAdSplashAdDTO dto = AdDtoConverter.getInstance().convert(configDTO);

        // The PASS entry and the splash id are recorded once the config has been converted and
        // before the config wait.
        LGDetectionManager.getDetectionApi().detection(
                LGDetectionConstant.DetectionType.AD,
                "开屏广告加载，检测未通过",
                LGDetectionConstant.DetectionState.PASS);
        LGDetectionManager.getDetectionParamsApi().insertParams(
                "穿山甲开屏广告位id",
                dto.codeID);
        runWhenConfigLoaded(new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                // The internal SplashAdListener is built from the converted dto and reports to
                // mainThreadListener.
                delegate.loadSplashAd(activity, dto, new SplashAdListener(dto, mainThreadListener));
            }
        });
    }

    /**
     * Both version and user-group getters return the delegate's values unchanged.
     */
    @Override
    public String getUserValueGroup() {
        return delegate.getUserValueGroup();
    }

    @Override
    public String getSDKVersion() {
        return delegate.getSDKVersion();
    }

    /**
     * Runs the callback once, either right away when the mediation SDK config is already loaded,
     * or from a one-shot registered callback when the SDK later reports it loaded.
     */
    private void runWhenConfigLoaded(final GMSettingConfigCallback callback) {
        // When the config is already loaded, the callback runs on the calling thread, before the
        // log line, so the delegate call completes before the load method returns.
        if (GMMediationAdSdk.configLoadSuccess()) {
            callback.configLoad();
            LogUtils.log("Ad_Mediation 广告", "configLoadSuccess...");
        } else {
            LogUtils.log("Ad_Mediation 广告", "config Loading, please wait for...");
            // A fresh wrapper is registered for each waiting request, so each wrapper carries only
            // its own load.
            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                @Override
                public void configLoad() {
                    LogUtils.log("Ad_Mediation 广告", "waiting for the end, configLoadSuccess...");
                    callback.configLoad();
                    // The wrapper removes itself after running so it is not left registered to run
                    // the same load a second time.
                    GMMediationAdSdk.unregisterConfigCallback(this);
                }
            });
        }
    }

    /**
     * 判断广告位加载是否在1秒内重复请求
     * @param adUnitId 广告位ID
     * @return true: 1秒内有重复请求，false: 可以请求
     */
    private synchronized boolean isRequestThrottled(String adUnitId) {
        // Empty ids are never throttled and never recorded, so they neither start nor reset any
        // window.
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        // 有该广告位的记录时比较其上次请求时间，否则比较全局请求时间
        if (lastRequestTimes.containsKey(adUnitId)) {
            // For a known unit, only its own last accepted time counts. A recent request on
            // another unit does not throttle it. Example: A accepted at t=0, B at t=900, A again
            // at t=1000: 1000-0 is not below 1000, so A passes.
            Long lastUnitTime = lastRequestTimes.get(adUnitId);
            if (System.currentTimeMillis() - lastUnitTime < MIN_REQUEST_INTERVAL_MS) {
                return true;
            }
        } else if (System.currentTimeMillis() - lastGlobalRequestTime < MIN_REQUEST_INTERVAL_MS) {
            return true;
        }

        // Timestamps move only when a request is accepted; a throttled call returns above without
        // touching them. The window therefore runs from the last accepted request, not the last
        // attempt. Example: A at t=0, again at t=600 (throttled), again at t=1100 passes.
        long currentTime = System.currentTimeMillis();
        // One entry is kept per distinct non-empty id, and this class never removes entries.
        lastRequestTimes.put(adUnitId, currentTime);
        lastGlobalRequestTime = currentTime;
        return false;
    }
}
