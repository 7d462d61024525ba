/*
 * Tests the opt ads the game calls directly. A reward is shown in one call through RewardAdProxy,
 * while interstitial-full and banner ads are loaded through OptAdBase.loadAd and then shown with a
 * request object. The class setup empties the normal reward slot list in the opt config before the
 * backend starts, so a reward request without a usable slot can only play the fallback. The load
 * helper clears calls, loads with the game's load listener and waits for the expected result,
 * which may be a failure.
 */
package com.ss.union.game.sdk.ad.opt;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.listener.BannerShowListener;
import com.ss.union.game.sdk.ad.opt.listener.InterstitialShowListener;
import com.ss.union.game.sdk.ad.opt.loader.BannerAd;
import com.ss.union.game.sdk.ad.opt.loader.InterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.loader.OptAdBase;
import com.ss.union.game.sdk.ad.opt.reward.RewardAdProxy;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService.OptMediationRewardAdListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** The opt ("优选") ads the game calls directly: one-call reward, interstitial-full and banner. */
public class OptAdsTest extends AdTestSupport {

    /** This game's opt config has no normal reward slot, only the fallback 900009. */
    @BeforeClass
    public static void backendWithoutNormalRewardSlot() throws Exception {
        JSONObject settings = ExampleHost.exampleSettings();
        // An empty JSONArray replaces the configured normal slots before startBackend, so every
        // test in the class sees it.
        settings.getJSONObject("game_config").getJSONObject("opt_ad_config").put("normal_reward_rits", new JSONArray());
        ExampleHost.startBackend(settings);
    }

    private void showReward(Activity activity, String ritId) throws Exception {
        calls.clear();
        // One call both loads and shows. Waiting for onRewardAdClose leaves the whole sequence in
        // calls.
        RewardAdProxy.getInstance().showRewardAd(new LGOptMediationAdRequestReward(activity, ritId),
                game(OptMediationRewardAdListener.class));
        awaitCall("onRewardAdClose");
    }

    @Test
    public void rewardLoadsAndShowsInOneCallAndFallsBackOnce() throws Exception {
        startSdk();
        Activity activity = activity();
        // The second gives no slot, and none is configured but the fallback: the empty slot fails, the fallback plays.
        for (String ritId : new String[]{"900101", ""}) {
            showReward(activity, ritId);
            // Both ids must end in the same three callbacks, so the failed empty slot must leave
            // no entry in calls.
            assertEquals(Arrays.asList("onRewardAdShow", "onRewardVerify[true, 1.0, reward]", "onRewardAdClose"), calls);
        }
    }

    private void load(OptAdBase<?, ?> ad, Activity activity, String expected) throws Exception {
        calls.clear();
        ad.loadAd(activity, game(OptAdBase.LoadListener.class));
        awaitCall(expected);
    }

    @Test
    public void interstitialFullLoadsShowsAndRefusesARepeatShow() throws Exception {
        startSdk();
        Activity activity = activity();
        InterstitialFullAd ad = new InterstitialFullAd("900701");
        load(ad, activity, "onSuccess[false]");
        // A successful load reports onStart before onSuccess.
        assertEquals(Arrays.asList("onStart", "onSuccess[false]"), calls);
        LGOptMediationAdRequestInterstitialFull request = new LGOptMediationAdRequestInterstitialFull();
        request.activity = activity;
        calls.clear();
        ad.showAd(request, game(InterstitialShowListener.class));
        // Two shows in a row: the second is refused at once with -99997 before the first has
        // shown, so the failure comes first in calls.
        ad.showAd(request, game(InterstitialShowListener.class));
        awaitCall("onClose");
        assertEquals(Arrays.asList("onShowFailed[-99997, repeat click]", "onShow", "onClose"), calls);

        // A null activity makes the load fail with -99992 rather than throw.
        load(new InterstitialFullAd("900702"), null, "onFailure[-99992, 传入Activity为空]");
    }

    @Test
    public void bannerShowsAtTheBottomAndInAContainerThenCloses() throws Exception {
        startSdk();
        Activity activity = activity();
        // Slot 900299 fails its load with -99988 because of its width or height, so nothing is
        // shown.
        load(new BannerAd("900299"), activity, "onFailure[-99988, banner ad width or height is error]");

        BannerAd ad = new BannerAd("900201");
        load(ad, activity, "onSuccess[false]");
        LGOptMediationAdRequestBanner request = new LGOptMediationAdRequestBanner();
        request.activity = activity;
        // Location 2 must place the banner bottom-centre, which the margins below check.
        request.location = 2;
        calls.clear();
        ad.showAd(request, game(BannerShowListener.class));
        awaitCall("onShow");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child added to the content view.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getChildAt(content.getChildCount() - 1).getLayoutParams();
        // The width is 320 dp in pixels: at density 2.0, Math.round(640.0) gives 640.
        assertEquals(Math.round(320 * activity.getResources().getDisplayMetrics().density), params.width);
        // The top margin is content height minus banner height, so the banner sits on the bottom
        // edge. For example, 1000 minus 100 gives 900.
        assertEquals(content.getMeasuredHeight() - params.height, params.topMargin);
        // Centred horizontally: with content 1080 wide and banner 640, the left margin is (1080 -
        // 640) / 2 = 220.
        assertEquals((content.getMeasuredWidth() - params.width) / 2, params.leftMargin);

        int children = content.getChildCount();
        ad.destroy();
        // destroy() must remove exactly the banner's view and report onClose.
        assertEquals(children - 1, content.getChildCount());
        assertEquals(Arrays.asList("onShow", "onClose"), calls);
    }
}
