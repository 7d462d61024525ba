/*
 * Turns a game's request to show a reward, interstitial or banner ad into a load followed by a
 * show, using a loader built for that ad type. Each entry point tags the request with a fresh
 * random UUID as its ad code and the app's package name. If the activity is null it fails at once
 * through the caller's callback; otherwise it builds the ad model and starts the loader. A
 * successful load hands the caller's callback to the returned shower or show listener, which then
 * drives the display. A failed load is turned into onShowFailed on that same callback.
 */
package com.ss.union.game.sdk.ad.diy;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.diy.banner.load.AbsBannerAdLoader;
import com.ss.union.game.sdk.ad.diy.banner.load.BannerAdLoader;
import com.ss.union.game.sdk.ad.diy.banner.show.BannerShowListener;
import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.model.BannerAd;
import com.ss.union.game.sdk.ad.diy.model.InterstitialAd;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.interstitial.load.AbsInterstitialAdLoader;
import com.ss.union.game.sdk.ad.diy.interstitial.load.InterstitialAdLoader;
import com.ss.union.game.sdk.ad.diy.interstitial.show.InterstitialShowListener;
import com.ss.union.game.sdk.ad.diy.reward.load.AbsRewardAdLoader;
import com.ss.union.game.sdk.ad.diy.reward.load.RewardVideoAdLoader;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;
import com.ss.union.game.sdk.common.util.DeviceUtils;

import java.util.UUID;

public class DiyAdLauncher {

    //激励
    public static void showRewardAd(Activity activity, final AbsRewardAdShower.ShowListener callback) {
        AdLog.log("get show reward ad request");
        // A new UUID per call means two requests never share an ad code, even for the same
        // activity.
        String adCode = UUID.randomUUID().toString();
        String pkgName = DeviceUtils.getAppPackageName();
        // Checked before any model or loader is created, so a null activity never reaches them;
        // the failure has no slot or ad yet, hence the two nulls.
        if (activity == null) {
            AdLog.log("show reward ad failure, activity is null");
            if (callback != null) {
                callback.onShowFailed(null, null, AdEventReporter.ERR_CODE_NO_DIY, "activity is null");
            }
            return;
        }
        AdSlot adSlot = new AdSlot(adCode, activity, pkgName);
        AbsRewardAdLoader rewardAdLoader = new RewardVideoAdLoader(adSlot);
        rewardAdLoader.load(new AbsRewardAdLoader.LoadListener() {
            // The intermediate loaded notification is ignored here; only the success and failure
            // outcomes reach the caller.
            @Override
            public void onLoaded(AdSlot adSlot) {
            }

            @Override
            public void onLoadSuccess(AdSlot adSlot, AbsRewardAdShower rewardAdShower) {
                // From here the shower returned by the loader, not this class, runs the display
                // and any later callbacks.
                rewardAdShower.show(callback);
            }

            @Override
            public void onLoadFailed(AdSlot adSlot, int code, String errorMsg) {
                if (callback != null) {
                    // Load failures reuse the show-failure callback, so the caller has a single
                    // failure path carrying the slot and the loader's own code and message.
                    callback.onShowFailed(adSlot, null, code, errorMsg);
                }
            }
        });
    }

    //插屏
    public static void showInterstitialAd(Activity activity, final InterstitialShowListener.InterstitialShowCallback callback) {
        AdLog.log("get show interstitial full ad request");
        String adCode = UUID.randomUUID().toString();
        String pkgName = DeviceUtils.getAppPackageName();
        if (activity == null) {
            AdLog.log("show interstitial ad failure, activity is null");
            if (callback != null) {
                callback.onShowFailed(null, null, AdEventReporter.ERR_CODE_NO_DIY, "activity is null");
            }
            return;
        }
        InterstitialAd interstitialAd = new InterstitialAd(adCode, activity, pkgName);
        AbsInterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(interstitialAd);
        interstitialAdLoader.load(new AbsInterstitialAdLoader.InterstitialLoadCallback() {
            @Override
            public void onLoadSuccess(InterstitialAd interstitialAd, InterstitialShowListener interstitialShowListener) {
                interstitialShowListener.show(callback);
            }

            @Override
            public void onLoadFailed(InterstitialAd interstitialAd, int errorCode, String message) {
                if (callback != null) {
                    callback.onShowFailed(interstitialAd, null, errorCode, message);
                }
            }

            @Override
            public void onLoaded(InterstitialAd interstitialAd) {

            }
        });

    }

    //BANNER
    public static void showBannerAd(Activity activity, ViewGroup adContainer, int width, int height,int widthPx,int heightPx, int direction, final BannerShowListener.BannerShowCallback callback) {
        AdLog.log("get show banner ad request");
        String adCode = UUID.randomUUID().toString();
        String pkgName = DeviceUtils.getAppPackageName();
        if (activity == null) {
            AdLog.log("show banner ad failure, activity is null");
            if (callback != null) {
                callback.onShowFailed(null, null, AdEventReporter.ERR_CODE_NO_DIY, "activity is null");
            }
            return;
        }
        // The container, both size pairs (plain and px) and direction go unchanged into the
        // BannerAd model; none of them is checked here.
        BannerAd bannerAd = new BannerAd(adCode, activity, pkgName,adContainer,width,height,widthPx, heightPx,direction);
        AbsBannerAdLoader diyBannerAdLoader = new BannerAdLoader(bannerAd);
        diyBannerAdLoader.load(new AbsBannerAdLoader.BannerAdListener() {
            // Banner loading announces a start before its request; this launcher has no use for
            // that event.
            @Override
            public void onAdStart(BannerAd bannerAd) {

            }

            @Override
            public void onAdLoaded(BannerAd bannerAd, BannerShowListener showListener) {
                showListener.show(callback);
            }

            @Override
            public void onAdLoadFailed(BannerAd bannerAd, int code, String message) {
                if (callback != null) {
                    callback.onShowFailed(bannerAd, null, code, message);
                }
            }
        });
    }
}
