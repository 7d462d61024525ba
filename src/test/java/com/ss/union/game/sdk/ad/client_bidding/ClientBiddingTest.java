/*
 * Starts the SDK against a server config whose bidding_conf lists network slots, waits for the
 * Baidu, Kuaishou and Tencent entries to be able to create loaders, and then loads ad units
 * through the mediation service so that their slots bid in the SDK's adapter. The tests check the
 * winning bid, the loss reports sent to losers, timeouts and the callbacks passed to the game. The
 * other tests call each network's loaders directly with request beans, and record lists every
 * listener callback as a string so a test can compare a whole sequence at once.
 */
package com.ss.union.game.sdk.ad.client_bidding;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationFullScreenVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationInterstitialFullAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationNativeAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationRewardVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.bd.BDInit;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBAdRitBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Client bidding: the networks start from the server's bidding_conf, and the game's mediation load
 * of a unit that GroMore's config gives the custom network goes through the SDK's adapter, where
 * the networks' ads bid. Network paths no adapter test reaches are driven directly.
 */
public class ClientBiddingTest extends AdTestSupport {

    /**
     * Read when the test instance is created; all the tests load through this one service.
     */
    private final LGMediationAdService service = LGAdManager.getMediationAdService();
    private Activity game;

    /** Each callback a listener gets, as "name" or "name arg, arg". */
    @SuppressWarnings("unchecked")
    static <T> T record(Class<T> type, List<String> calls) {
        // Formats each callback as its name followed by its arguments, with a List shown as its
        // size and a View as "view"; for example, a render of 600 by 300 becomes "onRenderSuccess
        // 600.0, 300.0".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                Object arg = args[i] instanceof List ? ((List<?>) args[i]).size() : args[i] instanceof View ? "view" : args[i];
                call.append(i == 0 ? " " : ", ").append(arg);
            }
            synchronized (calls) {
                calls.add(call.toString());
            }
            return null;
        });
    }

    /**
     * Sets index 3 of the first slot's adn_rits to a Baidu entry (adn_type 6) with an empty id;
     * this has to happen before startSdk so the SDK reads it.
     */
    @Before
    public void startNetworks() throws Exception {
        // The reward slot 900001 also lists a Baidu slot without an id, whose load fails.
        server.settings().getJSONObject("ad_config").getJSONObject("bidding_conf").getJSONArray("rit_infos")
                .getJSONObject(0).getJSONArray("adn_rits").put(3, new JSONObject().put("adn_type", 6).put("adn_rit_id", ""));
        startSdk();
        // Loads only start once Baidu has finished initializing and the Kuaishou and Tencent feed
        // loaders can be created.
        await(() -> BDInit.hasInitSuccess() && CBAdnType.KS.createNativeExpressAd() != null
                && CBAdnType.YLH.createNativeExpressAd() != null);
        game = activity();
    }

    /**
     * Fills in the context and unit id and returns the same dto, so it can be built inline in a
     * load call.
     */
    private <T extends LGMediationAdBaseConfigAdDTO> T dto(T dto, String codeId) {
        dto.context = game;
        dto.codeID = codeId;
        return dto;
    }

    @Test
    public void serverConfigStartsTheNetworks() {
        // Baidu has all four formats, while Tencent has no rewarded video.
        assertTrue(CBAdnType.BD.createRewardAd() != null && CBAdnType.BD.createFullScreenAd() != null
                && CBAdnType.BD.createInterstitialAd() != null && CBAdnType.BD.createNativeExpressAd() != null);
        assertTrue(CBAdnType.KS.createNativeExpressAd() != null && CBAdnType.YLH.createNativeExpressAd() != null);
        assertNull(CBAdnType.YLH.createRewardAd());
        assertEquals(3000, CBConfigManager.getTimeout());
        CBAdRitBean.Rit rit = CBConfigManager.getAdnRits("900001").get(0);
        // The first slot listed for 900001 is Baidu's 150 slot, read with the 3000 ms timeout from
        // the same config.
        assertEquals(Arrays.asList(CBAdnType.BD, "bd_reward_150"), Arrays.asList(rit.adn_type, rit.adn_rit_id));
    }

    /** Unit 930001 is the custom network's, slot 900001: Baidu bids 150 and 80, Kuaishou has no rewarded video. */
    @Test
    public void rewardGoesToTheHigherBidAndRewardsTheGame() throws Exception {
        service.loadRewardAd(game, dto(new LGMediationAdRewardVideoAdDTO(), "930001"), game(MediationRewardVideoAdListener.class));
        LGMediationAdRewardVideoAd ad = awaitAd("onRewardVideoCached");
        // The cached ad carries the winning bid of 150.
        assertEquals("150.0", ad.getPreEcpm());
        // The losing 80 slot is told that it lost the bid.
        await(() -> RewardVideoAd.losses().contains("bd_reward_80: 竞价失败"));

        ad.setInteractionCallback(game(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(game);
        awaitCall("onRewardedAdClosed");
        // awaitAd cleared calls, so the list holds exactly the show sequence, ending with the
        // reward flag and an amount of 0.0.
        assertEquals(Arrays.asList("onRewardedAdShow", "onVideoComplete", "onRewardVerify[true, 0.0, null]",
                "onRewardedAdClosed"), calls);
    }

    @Test
    public void networksAnsweringAfterTheTimeoutLoseAndNoneReadyFailsTheLoad() throws Exception {
        service.loadRewardAd(game, dto(new LGMediationAdRewardVideoAdDTO(), "930001"), game(MediationRewardVideoAdListener.class));
        // The main thread stays busy past the time limit, so no network's answer is in time.
        Thread.sleep(CBConfigManager.getTimeout() + 500);
        // With no bid in time, the game gets the mediation error -99991.
        awaitCall("onError[-99991, load error, no ad]");
        // The slot that would have won is told that its answer came too late.
        await(() -> RewardVideoAd.losses().contains("bd_reward_150: 返回超时"));
    }

    @Test
    public void fullScreenVideoAndInterstitialShowTheWinner() throws Exception {
        service.loadFullScreenVideoAd(game, dto(new LGMediationAdFullScreenVideoAdDTO(), "930003"),
                game(MediationFullScreenVideoAdListener.class));
        LGMediationAdFullScreenVideoAd fullScreen = awaitAd("onFullVideoCached");
        fullScreen.setInteractionCallback(game(LGMediationAdFullScreenVideoAd.InteractionCallback.class));
        fullScreen.showFullScreenVideoAd(game);
        awaitCall("onFullVideoAdClosed");
        // Only the full-screen ad's own callbacks appear, because awaitAd cleared the load
        // entries.
        assertEquals(Arrays.asList("onFullVideoAdShow", "onVideoComplete", "onFullVideoAdClosed"), calls);

        service.loadInterstitialFullAd(game, dto(new LGMediationAdInterstitialFullAdDTO(), "930004"),
                game(MediationInterstitialFullAdListener.class));
        LGMediationAdInterstitialFullAd interstitial = awaitAd("onInterstitialFullCached");
        interstitial.setInteractionCallback(game(LGMediationAdInterstitialFullAd.InteractionCallback.class));
        interstitial.showInterstitialFullAd(game);
        awaitCall("onInterstitialFullClosed");
        // awaitAd cleared the full-screen entries, so only the interstitial's callbacks remain.
        assertEquals(Arrays.asList("onInterstitialFullShow", "onInterstitialFullClosed"), calls);
    }

    /** Unit 930002, slot 900002: Tencent, Baidu and Kuaishou bid the same, so the first listed wins. */
    @Test
    public void nativeAdShowsTheWinningNetworksView() throws Exception {
        service.loadNativeAd(game, dto(new LGMediationAdNativeAdDTO(), "930002"), game(MediationNativeAdListener.class));
        List<LGMediationAdNativeAd> ads = awaitAd("onNativeAdLoad");
        LGMediationAdNativeAd ad = ads.get(0);
        ad.setNativeCallback(game(LGMediationAdNativeAd.NativeCallback.class));
        ad.render();
        // Render reports a width of 1080 and a height of 121.
        awaitCall("onRenderSuccess[1080.0, 121.0]");
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        ad.showNativeAd(container);
        container.getChildAt(0).performClick();
        // The view shown is Tencent's, the first network listed among the equal bids.
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);
        assertEquals(Arrays.asList("onRenderSuccess[1080.0, 121.0]", "onAdShow", "onAdClick"), calls);
        assertEquals(1, ads.size());
    }

    /** The server's refreshed bidding_conf replaces the slots of the one before. */
    @Test
    public void aRefreshedConfigReplacesTheOldSlots() {
        String config = ConfigManager.AdConfig.getClientBiddingConfig();
        // Parsing a changed config replaces the old slots rather than merging with them.
        CBConfigManager.parseConfig(config.replace("bd_reward_150", "bd_reward_200"));
        assertEquals("bd_reward_200", CBConfigManager.getAdnRits("900001").get(0).adn_rit_id);
        // Restores the original slots, which the other tests expect.
        CBConfigManager.parseConfig(config);
        assertEquals("bd_reward_150", CBConfigManager.getAdnRits("900001").get(0).adn_rit_id);
    }

    /** A feed request with no expected size renders at the width the view measures. */
    @Test
    public void feedAdsWithNoExpectedSizeRenderAtTheirMeasuredWidth() throws Exception {
        for (CBAdnType network : Arrays.asList(CBAdnType.KS, CBAdnType.YLH)) {
            CBNativeExpressAdRequestBean request = feedRequest(network.adnName + "_feed", 1);
            // A width of 0 means no expected width is given.
            request.expectWidth = 0;
            List<CBLGNativeExpressAdView> views = loadFeedAds(network, request);
            List<String> calls = new ArrayList<>();
            views.get(0).setListener(record(CBLGNativeExpressAdView.Listener.class, calls));
            views.get(0).render();
            await(() -> calls.size() == 1);
            // Both networks render at a width of 1080.0, whatever the height.
            assertTrue(network.adnName + calls, calls.get(0).startsWith("onRenderSuccess 1080.0, "));
        }
    }

    @Test
    public void baiduFullScreenAndInterstitialReportAFailedLoad() throws Exception {
        List<String> fullScreen = new ArrayList<>();
        List<String> interstitial = new ArrayList<>();
        ICBFullScreenAd fullScreenAd = CBAdnType.BD.createFullScreenAd();
        fullScreenAd.setListener(record(ICBFullScreenAd.Listener.class, fullScreen));
        // Empty request beans have no slot id, so Baidu cannot load.
        fullScreenAd.load(game, new CBFullScreenAdRequestBean());
        ICBInterstitialAd interstitialAd = CBAdnType.BD.createInterstitialAd();
        interstitialAd.setListener(record(ICBInterstitialAd.Listener.class, interstitial));
        interstitialAd.load(game, new CBInterstitialAdRequestBean());
        await(() -> fullScreen.size() == 2 && interstitial.size() == 1);
        // The full-screen loader reports two callbacks for one failed load, while the interstitial
        // reports one.
        assertEquals("[onFullVideoError, onAdLoadFailed -1, empty ad place id]", fullScreen.toString());
        assertEquals("[onAdLoadFailed -1, empty ad place id]", interstitial.toString());
    }

    @Test
    public void nativeExpressAdsOfEachNetworkRenderShowAndBid() throws Exception {
        LinearLayout page = new LinearLayout(game);
        game.setContentView(page);
        for (CBAdnType network : Arrays.asList(CBAdnType.BD, CBAdnType.KS, CBAdnType.YLH)) {
            List<CBLGNativeExpressAdView> views = loadFeedAds(network, feedRequest(network.adnName + "_feed", 2));
            // Baidu returns one view although two are requested; Kuaishou and Tencent return two.
            int expected = network == CBAdnType.BD ? 1 : 2;
            assertEquals(network.adnName, expected, views.size());
            for (int i = 0; i < views.size(); i++) {
                CBLGNativeExpressAdView view = views.get(i);
                List<String> calls = new ArrayList<>();
                view.setListener(record(CBLGNativeExpressAdView.Listener.class, calls));
                // Each view's custom id is the slot id followed by its index.
                assertEquals(network.adnName + "_feed_" + i, view.getLGCustomRitId());
                assertEquals(100, view.getECPM(), 0);
                // Kuaishou titles are not checked against the slot id.
                if (network != CBAdnType.KS) {
                    assertTrue(view.getTitle(), view.getTitle().startsWith("Ad " + network.adnName + "_feed"));
                }
                // The view is told it won at 100 before it renders.
                view.receiveBidResult(true, 100, 0, null);
                view.render();
                await(() -> calls.size() == 1);
                // The express view is added to the page before the click, so the show callback
                // comes before the click callback.
                page.addView(view.getExpressView());
                view.getExpressView().performClick();
                assertEquals(network.adnName, "[onRenderSuccess 600.0, 300.0, onAdShow, onAdClick]", calls.toString());
            }
        }

        // no ad to load: each network reports the failure with its own code
        for (CBAdnType network : Arrays.asList(CBAdnType.BD, CBAdnType.KS, CBAdnType.YLH)) {
            List<String> loads = new ArrayList<>();
            ICBNativeExpressAd loader = network.createNativeExpressAd();
            loader.setListener(record(ICBNativeExpressAd.Listener.class, loads));
            // Baidu is given an empty slot id, while the others get their slot with a count of
            // zero.
            loader.load(game, feedRequest(network == CBAdnType.BD ? "" : network.adnName + "_feed", 0));
            await(() -> !loads.isEmpty());
            assertTrue(network.adnName + loads, loads.get(0).startsWith("onAdLoadFailed"));
            // The failure message contains no "null", so each network fills in its own text.
            assertFalse(loads.get(0).contains("null"));
        }
    }

    /** Loads feed ads from one network and waits for the load's answer; the views it loaded come back. */
    private List<CBLGNativeExpressAdView> loadFeedAds(CBAdnType network, CBNativeExpressAdRequestBean request) throws Exception {
        List<String> loads = new ArrayList<>();
        List<CBLGNativeExpressAdView> views = new ArrayList<>();
        ICBNativeExpressAd loader = network.createNativeExpressAd();
        // Either answer ends the wait; after a failure the returned list is empty.
        loader.setListener(new ICBNativeExpressAd.Listener() {
            public void onAdLoaded(List<CBLGNativeExpressAdView> ads) { views.addAll(ads); loads.add("loaded"); }
            public void onAdLoadFailed(int code, String msg) { loads.add("failed " + code); }
        });
        loader.load(game, request);
        await(() -> !loads.isEmpty());
        return views;
    }

    /**
     * The 600 by 300 expected size is the one the render callbacks report back.
     */
    private static CBNativeExpressAdRequestBean feedRequest(String ritId, int count) {
        CBNativeExpressAdRequestBean bean = new CBNativeExpressAdRequestBean();
        bean.ritId = ritId;
        bean.expectWidth = 600;
        bean.expectHeight = 300;
        bean.adCount = count;
        return bean;
    }
}
