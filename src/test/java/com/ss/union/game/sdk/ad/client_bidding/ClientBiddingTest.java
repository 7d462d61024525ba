package com.ss.union.game.sdk.ad.client_bidding;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.ad.bd.BDInit;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.config.CBConfigManager;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdnType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Client bidding as the mediation host drives it: the networks start from the server's
 * bidding_conf, then the host loads each ad, reads its price, reports the bid result and shows it.
 */
public class ClientBiddingTest extends SdkTestBase {

    private Activity game;

    /** Each callback a listener gets, as "name" or "name arg, arg". */
    @SuppressWarnings("unchecked")
    static <T> T record(Class<T> type, List<String> calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            StringBuilder call = new StringBuilder(method.getName());
            for (int i = 0; args != null && i < args.length; i++) {
                Object arg = args[i] instanceof ICBRewardAd.RewardBean ? rewardText((ICBRewardAd.RewardBean) args[i])
                        : args[i] instanceof List ? ((List<?>) args[i]).size() : args[i] instanceof View ? "view" : args[i];
                call.append(i == 0 ? " " : ", ").append(arg);
            }
            synchronized (calls) {
                calls.add(call.toString());
            }
            return null;
        });
    }

    private static String rewardText(ICBRewardAd.RewardBean bean) {
        return bean.rewardVerify + "/" + bean.rewardAmount + "/" + bean.rewardName;
    }

    @Before
    public void startNetworks() throws Exception {
        startSdk();
        await(() -> BDInit.hasInitSuccess() && CBAdnType.KS.createNativeExpressAd() != null);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void serverConfigStartsTheNetworks() {
        assertTrue(CBAdnType.BD.createRewardAd() != null && CBAdnType.BD.createFullScreenAd() != null
                && CBAdnType.BD.createInterstitialAd() != null && CBAdnType.BD.createNativeExpressAd() != null);
        assertTrue(CBAdnType.KS.createNativeExpressAd() != null && CBAdnType.YLH.createNativeExpressAd() != null);
        assertNull(CBAdnType.YLH.createRewardAd());
        assertEquals(3000, CBConfigManager.getTimeout());
        assertEquals(1, CBConfigManager.getAdnRits("900001").size());
        assertTrue(CBConfigManager.getAdnRits("900002").isEmpty());
    }

    @Test
    public void baiduRewardVideoBidsShowsAndRewards() throws Exception {
        List<String> won = new ArrayList<>();
        List<String> lost = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        ICBRewardAd winner = loadReward("bd_reward_1", won);
        ICBRewardAd loser = loadReward("bd_reward_2", lost);
        loadReward("", refused);
        await(() -> won.size() == 1 && lost.size() == 1 && refused.size() == 1);
        assertEquals("[onAdLoadFailed -1, empty ad place id]", refused.toString());
        assertEquals(100, winner.getECPM(), 0);

        winner.receiveBidResult(true, 100, 0, null);
        loser.receiveBidResult(false, 100, 203, null);
        await(() -> !loser.isReadyStatus());
        assertTrue(winner.isReadyStatus());
        winner.show(game);
        loser.show(game);
        await(() -> won.contains("onRewardedAdClosed"));
        assertEquals("[onAdLoaded, onRewardedAdShow, onVideoComplete, onRewardVerify true/10/gold, onRewardedAdClosed]", won.toString());
        assertEquals("[onAdLoaded]", lost.toString());
    }

    private ICBRewardAd loadReward(String ritId, List<String> calls) {
        ICBRewardAd ad = CBAdnType.BD.createRewardAd();
        ad.setListener(record(ICBRewardAd.Listener.class, calls));
        CBRewardAdRequestBean bean = new CBRewardAdRequestBean();
        bean.ritId = ritId;
        bean.rewardAmount = 10;
        bean.rewardName = "gold";
        ad.load(game, bean);
        return ad;
    }

    @Test
    public void baiduFullScreenVideoShowsOrReportsTheFailedLoad() throws Exception {
        List<String> calls = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        ICBFullScreenAd ad = CBAdnType.BD.createFullScreenAd();
        ad.setListener(record(ICBFullScreenAd.Listener.class, calls));
        ICBFullScreenAd empty = CBAdnType.BD.createFullScreenAd();
        empty.setListener(record(ICBFullScreenAd.Listener.class, refused));
        CBFullScreenAdRequestBean bean = new CBFullScreenAdRequestBean();
        bean.ritId = "bd_full_1";
        ad.load(game, bean);
        empty.load(game, new CBFullScreenAdRequestBean());
        await(() -> calls.contains("onAdLoaded") && refused.size() == 2);
        assertEquals("[onFullVideoError, onAdLoadFailed -1, empty ad place id]", refused.toString());

        ad.receiveBidResult(true, 120, 0, null);
        ad.show(game);
        await(() -> calls.contains("onFullVideoAdClosed"));
        assertEquals("[onAdLoaded, onFullScreenAdShow, onFullVideoComplete, onFullVideoAdClosed]", calls.toString());
    }

    @Test
    public void baiduInterstitialShowsOrReportsNoAd() throws Exception {
        List<String> calls = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        ICBInterstitialAd ad = loadInterstitial("bd_inter_1", calls);
        loadInterstitial(null, refused);
        await(() -> calls.contains("onAdLoaded") && refused.size() == 1);
        assertEquals("[onAdLoadFailed -1, empty ad place id]", refused.toString());
        assertTrue(ad.isReadyStatus());

        ad.receiveBidResult(true, 100, 0, null);
        ad.show(game);
        await(() -> calls.contains("onInterstitialAdClosed"));
        assertEquals("[onAdLoaded, onInterstitialAdShow, onInterstitialAdClosed]", calls.toString());
    }

    private ICBInterstitialAd loadInterstitial(String ritId, List<String> calls) {
        ICBInterstitialAd ad = CBAdnType.BD.createInterstitialAd();
        ad.setListener(record(ICBInterstitialAd.Listener.class, calls));
        CBInterstitialAdRequestBean bean = new CBInterstitialAdRequestBean();
        bean.ritId = ritId;
        ad.load(game, bean);
        return ad;
    }

    @Test
    public void nativeExpressAdsOfEachNetworkRenderShowAndBid() throws Exception {
        LinearLayout page = new LinearLayout(game);
        game.setContentView(page);
        for (CBAdnType network : Arrays.asList(CBAdnType.BD, CBAdnType.KS, CBAdnType.YLH)) {
            List<String> loads = new ArrayList<>();
            List<CBLGNativeExpressAdView> views = new ArrayList<>();
            ICBNativeExpressAd loader = network.createNativeExpressAd();
            loader.setListener(new ICBNativeExpressAd.Listener() {
                public void onAdLoaded(List<CBLGNativeExpressAdView> ads) { views.addAll(ads); loads.add("loaded"); }
                public void onAdLoadFailed(int code, String msg) { loads.add("failed " + code); }
            });
            loader.load(game, feedRequest(network.adnName + "_feed", 2));
            await(() -> !loads.isEmpty());
            int expected = network == CBAdnType.BD ? 1 : 2;
            assertEquals(network.adnName, expected, views.size());
            for (int i = 0; i < views.size(); i++) {
                CBLGNativeExpressAdView view = views.get(i);
                List<String> calls = new ArrayList<>();
                view.setListener(record(CBLGNativeExpressAdView.Listener.class, calls));
                assertEquals(network.adnName + "_feed_" + i, view.getLGCustomRitId());
                assertEquals(100, view.getECPM(), 0);
                if (network == CBAdnType.BD) {
                    assertEquals("Ad bd_feed", view.getTitle());
                }
                view.receiveBidResult(true, 100, 0, null);
                view.render();
                await(() -> calls.size() == 1);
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
            loader.load(game, feedRequest(network == CBAdnType.BD ? "" : network.adnName + "_feed", 0));
            await(() -> !loads.isEmpty());
            assertTrue(network.adnName + loads, loads.get(0).startsWith("onAdLoadFailed"));
            assertFalse(loads.get(0).contains("null"));
        }
    }

    private static CBNativeExpressAdRequestBean feedRequest(String ritId, int count) {
        CBNativeExpressAdRequestBean bean = new CBNativeExpressAdRequestBean();
        bean.ritId = ritId;
        bean.expectWidth = 600;
        bean.expectHeight = 300;
        bean.adCount = count;
        return bean;
    }
}
