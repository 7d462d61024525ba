/*
 * Turns on skip coupons and crash statistics in the server's OtherConfig before start. watch loads
 * and shows a reward ad through recorder proxies that log each callback name and capture the
 * loaded ad. With two coupons, two shows are skipped and each spends one; the third shows the real
 * ad. The crash router reads its switch from the same config.
 */
package com.ss.union.game.sdk.core.base.coupon;

import android.app.Activity;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Services the server's OtherConfig turns on: skip-ad coupons and crash statistics. */
public class CouponTest extends SdkTestBase {
    /**
     * Callback names in arrival order; synchronized because the ad callbacks and the test thread
     * both touch it.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The ad passed to the load listener; recorder sets it and watch waits for it.
     */
    private LGMediationAdRewardVideoAd ad;

    @Test
    public void couponsSkipRewardAdsUntilNoneIsLeft() throws Exception {
        start();
        // The SDK starts with two coupons; the count goes 2, 1, 0 across the three watches.
        await(() -> CouponManager.couponCount == 2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        List<String> skipped = Arrays.asList("onVideoComplete", "onRewardVerify", "onRewardedAdClosed");
        // While a coupon is left, showing skips the ad and fires only completion, reward and
        // close.
        assertEquals(skipped, watch(activity));
        await(() -> CouponManager.couponCount == 1);
        assertEquals(skipped, watch(activity));
        await(() -> CouponManager.couponCount == 0);
        // none left: the real ad plays
        assertEquals("onRewardedAdShow", watch(activity).get(0));
    }

    @Test
    public void crashRouterFollowsTheServerSwitch() throws Exception {
        start();
        // enable_catch, set in start(), turns crash statistics on.
        assertTrue(ServiceRouterManager.getCrashRouter().enableCrashStatistics());
    }

    /** Loads a reward ad and shows it, as a game does; the callbacks the game got. */
    private List<String> watch(Activity activity) throws Exception {
        calls.clear();
        ad = null;
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = "900001";
        LGAdManager.getMediationAdService().loadRewardAd(activity, dto, recorder(LGMediationAdService.MediationRewardVideoAdListener.class));
        await(() -> ad != null);
        // Cleared again so the returned list holds only the interaction callbacks, not the load
        // listener's.
        calls.clear();
        ad.setInteractionCallback(recorder(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        // Close ends both the skipped show and the real one, so it is the wait condition.
        await(() -> calls.contains("onRewardedAdClosed"));
        return new ArrayList<>(calls);
    }

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // One proxy serves any listener interface: each call adds the method name and returns
        // null.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                // Object methods are answered here without recording: identity equals, hash 0, and
                // the type name as toString.
                return m.getName().equals("equals") ? p == args[0] : m.getName().equals("hashCode") ? 0 : type.getName();
            }
            // A call whose first argument is a reward ad is how the load listener receives it, so
            // that ad is kept for showing.
            if (args != null && args[0] instanceof LGMediationAdRewardVideoAd) {
                ad = (LGMediationAdRewardVideoAd) args[0];
            }
            calls.add(m.getName());
            return null;
        });
    }

    private void start() throws Exception {
        // Both switches are set before startSdk so the config the SDK fetches already has coupons
        // and crash catching on.
        server.settings().getJSONObject("game_config").getJSONObject("OtherConfig")
                .put("enable_skip_coupon", true).put("enable_catch", true);
        startSdk();
    }
}
