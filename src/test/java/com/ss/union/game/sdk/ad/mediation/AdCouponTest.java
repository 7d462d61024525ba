/*
 * Checks that, with the backend's skip-coupon switch on, each reward ad the game asks for is
 * settled by a coupon instead of playing, until no coupon is left. The class setup starts the
 * example backend with that switch added to its settings. The test then starts the SDK and waits
 * for two coupons. It spends one through the mediation service and one through the opt reward
 * proxy. The third request finds none left, so the ad really plays, with its show callback and the
 * "reward" item name.
 */
package com.ss.union.game.sdk.ad.mediation;

import android.app.Activity;

import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationRewardVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.reward.RewardAdProxy;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService.OptMediationRewardAdListener;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** With skip coupons on, a coupon the device holds stands in for watching a reward ad. */
public class AdCouponTest extends AdTestSupport {

    @BeforeClass
    public static void backendWithSkipCoupons() throws Exception {
        // The switch has to be in the settings before startBackend, since the backend is started
        // once for the whole class.
        JSONObject settings = ExampleHost.exampleSettings();
        settings.getJSONObject("game_config").getJSONObject("OtherConfig").put("enable_skip_coupon", true);
        ExampleHost.startBackend(settings);
    }

    private void showMediationReward(Activity activity, String codeId) throws Exception {
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.codeID = codeId;
        LGAdManager.getMediationAdService().loadRewardAd(activity, dto, game(MediationRewardVideoAdListener.class));
        // The show only starts after the load has reported the ad cached, because awaitAd is given
        // the cache callback's name.
        LGMediationAdRewardVideoAd ad = awaitAd("onRewardVideoCached");
        ad.setInteractionCallback(game(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        // Returning on the close callback means calls holds the whole show sequence when the
        // caller asserts.
        awaitCall("onRewardedAdClosed");
    }

    @Test
    public void couponsSkipRewardAdsUntilNoneIsLeft() throws Exception {
        startSdk();
        // Coupons arrive asynchronously after the SDK starts, so asserting before the count
        // reaches 2 would race.
        await(() -> CouponManager.couponCount == 2);
        Activity activity = activity();
        showMediationReward(activity, "900001");
        // A coupon-settled ad reports no onRewardedAdShow, and its verify ends in 1 where a played
        // ad ends in "reward".
        assertEquals(Arrays.asList("onVideoComplete", "onRewardVerify[true, 1.0, 1]", "onRewardedAdClosed"), calls);
        await(() -> CouponManager.couponCount == 1);

        // Cleared so that only the opt proxy's callbacks are compared next.
        calls.clear();
        RewardAdProxy.getInstance().showRewardAd(new LGOptMediationAdRequestReward(activity, "900002"),
                game(OptMediationRewardAdListener.class));
        awaitCall("onRewardAdClose");
        assertEquals(Arrays.asList("onRewardVerify[true, 1.0, 1]", "onRewardAdClose"), calls);
        // Waiting for zero makes sure the third request finds no coupon and has to play the ad.
        await(() -> CouponManager.couponCount == 0);

        showMediationReward(activity, "900001");
        assertEquals(Arrays.asList("onRewardedAdShow", "onVideoComplete", "onRewardVerify[true, 1.0, reward]",
                "onRewardedAdClosed"), calls);
    }
}
