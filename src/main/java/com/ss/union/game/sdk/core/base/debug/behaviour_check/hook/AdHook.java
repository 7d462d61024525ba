/*
 * Holds the fully qualified class names and the method and field names of the ad module that the
 * behaviour-check hooks resolve by reflection, grouped by ad type in nested interfaces. The
 * strings feed Class.forName lookups and are compared with Method.getName() in proxy handlers, so
 * each must match the ad module exactly. A misspelt class name sends the hook into its error
 * report, and a misspelt method name lets that call pass through unrecorded. Implementing classes
 * read the top-level constants unqualified.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.hook;

interface AdHook {
    /**
     * Log tag shared by the hook classes.
     */
    String TAG = "LGBehaviourCheck";

    // 广告加载
    String AD_MANAGER_CLASS = "com.ss.union.game.sdk.ad.LGAdManager";
    /**
     * Static getter on the ad manager; AdServiceHook invokes it with a null receiver to obtain the
     * live service instance.
     */
    String GET_MEDIATION_AD_SERVICE_METHOD = "getMediationAdService";
    /**
     * Interface type of the service field that gets swapped for a proxy; the field's declared type
     * must equal this class exactly.
     */
    String MEDIATION_AD_SERVICE_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService";
    /**
     * The four load method names below are the switch keys in the service proxy that route a call
     * to the matching per-type hook.
     */
    String LOAD_FULL_SCREEN_VIDEO_AD_METHOD = "loadFullScreenVideoAd";
    String LOAD_REWARD_AD_METHOD = "loadRewardAd";
    String LOAD_BANNER_AD_METHOD = "loadBannerAd";
    String LOAD_SPLASH_AD_METHOD = "loadSplashAd";
    String AD_BASE_CONFIG_DTO_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO";
    String CODE_ID_FIELD = "codeID";

    // 激励视频广告
    interface RewardVideoAdConstants {
        String REWARD_VIDEO_AD_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd";
        String SHOW_REWARD_AD_METHOD = "showRewardAd";
        String SET_INTERACTION_CALLBACK_METHOD = "setInteractionCallback";

        // Interaction 回调
        String INTERACTION_CALLBACK_CLASS = REWARD_VIDEO_AD_CLASS + "$InteractionCallback";
        String ON_REWARDED_AD_SHOW = "onRewardedAdShow";
        String ON_REWARD_CLICK = "onRewardClick";
        String ON_REWARDED_AD_CLOSED = "onRewardedAdClosed";
        String ON_VIDEO_COMPLETE = "onVideoComplete";
        String ON_VIDEO_ERROR = "onVideoError";
        String ON_SKIPPED_VIDEO = "onSkippedVideo";
        String ON_REWARD_VERIFY = "onRewardVerify";
        String ON_REWARDED_AD_SHOW_FAIL = "onRewardedAdShowFail";

        // Listener 回调
        String REWARD_VIDEO_LISTENER_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationRewardVideoAdListener";
        /**
         * onError appears in every listener group; each hook switches on its own group's constant,
         * which holds the same string.
         */
        String ON_ERROR = "onError";
        String ON_REWARD_VIDEO_AD_LOAD = "onRewardVideoAdLoad";
        String ON_REWARD_VIDEO_CACHED = "onRewardVideoCached";
    }

    // 全屏视频广告
    interface FullScreenAdConstants {
        String FULL_SCREEN_AD_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd";
        String SHOW_FULL_SCREEN_AD_METHOD = "showFullScreenVideoAd";
        String SET_INTERACTION_CALLBACK_METHOD = "setInteractionCallback";

        // Interaction 回调
        String INTERACTION_CALLBACK_CLASS = FULL_SCREEN_AD_CLASS + "$InteractionCallback";
        String ON_FULL_VIDEO_AD_SHOW = "onFullVideoAdShow";
        String ON_FULL_VIDEO_AD_CLICK = "onFullVideoAdClick";
        String ON_FULL_VIDEO_AD_CLOSED = "onFullVideoAdClosed";
        String ON_VIDEO_COMPLETE = "onVideoComplete";
        String ON_VIDEO_ERROR = "onVideoError";
        String ON_SKIPPED_VIDEO = "onSkippedVideo";
        String ON_FULL_VIDEO_AD_SHOW_FAIL = "onFullVideoAdShowFail";

        // Listener 回调
        String FULL_SCREEN_LISTENER_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationFullScreenVideoAdListener";
        String ON_ERROR = "onError";
        String ON_FULL_VIDEO_AD_LOAD = "onFullVideoAdLoad";
        String ON_FULL_VIDEO_CACHED = "onFullVideoCached";
    }

    // 横幅广告
    interface BannerAdConstants {
        /**
         * BannerAdHook proxies this class and watches show, remove and setInteractionCallback.
         */
        String BANNER_AD_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd";
        String SHOW_METHOD = "show";
        String REMOVE_METHOD = "remove";
        String SET_INTERACTION_CALLBACK_METHOD = "setInteractionCallback";

        // Interaction 回调
        String INTERACTION_CALLBACK_CLASS = BANNER_AD_CLASS + "$InteractionCallback";
        String ON_AD_OPENED = "onAdOpened";
        String ON_AD_LEFT_APPLICATION = "onAdLeftApplication";
        String ON_AD_CLOSED = "onAdClosed";
        String ON_AD_CLICKED = "onAdClicked";
        String ON_AD_SHOW = "onAdShow";
        String ON_AD_SHOW_FAIL = "onAdShowFail";

        // Listener 回调
        String BANNER_AD_LISTENER_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationBannerAdListener";
        String ON_ERROR = "onError";
        String ON_BANNER_AD_LOAD = "onBannerAdLoad";
    }

    // 开屏广告
    interface SplashAdConstants {
        /**
         * Splash constants follow the same layout as the other groups: the ad class, its show and
         * teardown calls, the nested interaction callback, then the service's load listener.
         */
        String SPLASH_AD_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd";
        String SHOW_AD_METHOD = "showSplashAd";
        String DESTROY_METHOD = "destroy";
        String SET_INTERACTION_CALLBACK_METHOD = "setInteractionCallback";

        // Interaction 回调
        String INTERACTION_CALLBACK_CLASS = SPLASH_AD_CLASS + "$InteractionCallback";
        String ON_AD_SHOW = "onAdShow";
        String ON_AD_CLICKED = "onAdClicked";
        String ON_AD_SKIP = "onAdSkip";
        String ON_AD_DISMISS = "onAdDismiss";
        String ON_AD_SHOW_FAIL = "onAdShowFail";

        // Listener 回调
        String SPLASH_AD_LISTENER_CLASS = "com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService$MediationSplashAdListener";
        String ON_ERROR = "onError";
        String ON_TIMEOUT = "onTimeout";
        String ON_SPLASH_AD_LOAD = "onSplashAdLoad";
    }
}
