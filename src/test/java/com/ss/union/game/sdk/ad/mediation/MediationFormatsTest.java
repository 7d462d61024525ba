/*
 * Drives five mediation ad formats the game reaches through LGAdManager.getMediationAdService()
 * from load to close: full-screen video, interstitial full, banner, native and splash. It also
 * covers a splash show that fails and the personalised-ads switches. Before each test, startGame
 * starts the SDK and takes an activity. The dto helper fills each request's context and slot id
 * from that activity. The load listeners and interaction callbacks come from game(...), and each
 * test compares the calls they record with the callback order it expects.
 */
package com.ss.union.game.sdk.ad.mediation;

import android.app.Activity;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.config.PersonalAdsSettings;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.impl.SplashAdImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The game's loads through LGAdManager.getMediationAdService(), each format shown to its end. */
public class MediationFormatsTest extends AdTestSupport {

    /**
     * Taken when the test instance is built, before startGame has run startSdk.
     */
    private final LGMediationAdService service = LGAdManager.getMediationAdService();
    private Activity activity;

    @Before
    public void startGame() throws Exception {
        startSdk();
        activity = activity();
    }

    /**
     * Generic so each DTO subclass comes back with its own type for its load call. It fills and
     * returns the same object it was given.
     */
    private <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, String codeId) {
        dto.context = activity;
        dto.codeID = codeId;
        return dto;
    }

    @Test
    public void fullScreenVideoPlaysToClose() throws Exception {
        // Two full-screen slot ids must each play through show, completion and close.
        for (String codeId : new String[]{"900401", "900402"}) {
            service.loadFullScreenVideoAd(activity, dto(new LGMediationAdFullScreenVideoAdDTO(), codeId),
                    game(LGMediationAdService.MediationFullScreenVideoAdListener.class));
            LGMediationAdFullScreenVideoAd ad = awaitAd("onFullVideoCached");
            ad.setInteractionCallback(game(LGMediationAdFullScreenVideoAd.InteractionCallback.class));
            ad.showFullScreenVideoAd(activity);
            awaitCall("onFullVideoAdClosed");
            assertEquals(Arrays.asList("onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed"), calls);
        }
    }

    @Test
    public void interstitialFullPlaysToClose() throws Exception {
        service.loadInterstitialFullAd(activity, dto(new LGMediationAdInterstitialFullAdDTO(), "900501"),
                game(LGMediationAdService.MediationInterstitialFullAdListener.class));
        LGMediationAdInterstitialFullAd ad = awaitAd("onInterstitialFullCached");
        ad.setInteractionCallback(game(LGMediationAdInterstitialFullAd.InteractionCallback.class));
        ad.showInterstitialFullAd(activity);
        awaitCall("onInterstitialFullClosed");
        // Only the first callback is pinned: the show must open with onInterstitialFullShow.
        assertEquals("onInterstitialFullShow", calls.get(0));
    }

    @Test
    public void bannerShowsInTheContainerUntilRemoved() throws Exception {
        service.loadBannerAd(activity, dto(new LGMediationAdNativeBannerAdDTO(), "900201"),
                game(LGMediationAdService.MediationBannerAdListener.class));
        LGMediationAdBannerAd ad = awaitAd("onBannerAdLoad");
        ad.setInteractionCallback(game(LGMediationAdBannerAd.InteractionCallback.class));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The banner is shown inside a container the test set as content view, so its view can be
        // reached as the container's child.
        ad.show(container);
        awaitCall("onAdShow");
        // Clicking the banner's view must add onAdClicked after onAdShow.
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("onAdShow", "onAdClicked"), calls);
        ad.remove();
        // remove() must take the banner view out of the container, leaving no children.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void nativeAdRendersIntoTheGamesContainer() throws Exception {
        service.loadNativeAd(activity, dto(new LGMediationAdNativeAdDTO(), "900301"),
                game(LGMediationAdService.MediationNativeAdListener.class));
        // The native load callback carries a list. This slot must yield one ad whose slot id is
        // the requested code.
        List<LGMediationAdNativeAd> ads = awaitAd("onNativeAdLoad");
        LGMediationAdNativeAd ad = ads.get(0);
        assertEquals(Arrays.asList(1, "900301"), Arrays.asList(ads.size(), ad.getSlotId()));
        ad.setNativeCallback(game(LGMediationAdNativeAd.NativeCallback.class));
        // render() runs before the view is placed, and its success callback is the first entry the
        // assert expects.
        ad.render();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ad.showNativeAd(container);
        awaitCall("onAdShow");
        // showNativeAd adds exactly one view to the game's container.
        assertEquals(1, container.getChildCount());
        assertEquals(Arrays.asList("onRenderSuccess[-1.0, -2.0]", "onAdShow"), calls);
    }

    @Test
    public void splashCoversTheGameThenDismisses() throws Exception {
        service.loadSplashAd(activity, dto(new LGMediationAdSplashAdDTO(), "900601"),
                game(LGMediationAdService.MediationSplashAdListener.class));
        LGMediationAdSplashAd ad = awaitAd("onSplashAdLoad");
        ad.setInteractionCallback(game(LGMediationAdSplashAd.InteractionCallback.class));
        ad.showSplashAd(activity);
        awaitCall("onAdDismiss");
        // destroy() after dismiss must add no further callback, so calls holds only show and
        // dismiss.
        ad.destroy();
        assertEquals(Arrays.asList("onAdShow", "onAdDismiss"), calls);
    }

    @Test
    public void splashThatFailsToShowTakesItsWindowAway() throws Exception {
        // Counts the window views before the show, so the test can check that a failed show leaves
        // no extra window behind.
        int windows = WindowManagerGlobal.getInstance().getWindowViews().size();
        // An ad the network has not loaded: its show fails.
        LGMediationAdSplashAd ad = new SplashAdImpl(new GMSplashAd(activity, "900601"), null);
        ad.setInteractionCallback(game(LGMediationAdSplashAd.InteractionCallback.class));
        ad.showSplashAd(activity);
        // The failure comes back through onAdShowFail with code 40020 rather than as an exception.
        awaitCall("onAdShowFail[40020, ad not ready]");
        assertEquals(windows, WindowManagerGlobal.getInstance().getWindowViews().size());
    }

    @Test
    public void privacySwitchesReachThePersonalAdsSetting() {
        // Personalised ads only while switched on and not blocked, whichever came last.
        String[] seen = new String[4];
        // Trace: i=0 is on and not blocked, giving "11"; i=1 is on but blocked, giving "00"; i=2
        // is off and not blocked, giving "00"; i=3 is on and not blocked, giving "11".
        for (int i = 0; i < 4; i++) {
            service.configPersonalAdsSwitchIsOn(i != 2);
            service.blockPersonalizedAds(i == 1);
            // Each entry joins the service's status with the stored PersonalAdsSettings value, so
            // both must agree.
            seen[i] = service.personalizedAdsStatus() + PersonalAdsSettings.getPersonalAdsSetting();
        }
        assertEquals(Arrays.asList("11", "00", "00", "11"), Arrays.asList(seen));
    }
}
