/*
 * Checks that splash and reward ads are refused with an error callback in two cases: first before
 * the SDK starts, then after it starts against a backend whose ad config switches GroMore off.
 * askForAds sends one splash load through the mediation service and one reward show through the
 * opt proxy. It then waits until both listeners have answered, so each round's calls hold two
 * entries when compared.
 */
package com.ss.union.game.sdk.ad.mediation;

import android.app.Activity;

import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.reward.RewardAdProxy;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService.OptMediationRewardAdListener;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Ads asked for before the SDK has started, then with GroMore switched off by the backend, are refused. */
public class AdGroMoreOffTest extends AdTestSupport {

    @BeforeClass
    public static void backendWithGroMoreOff() throws Exception {
        JSONObject settings = ExampleHost.exampleSettings();
        // Written into service_config before the backend starts, so the refusal is in place from
        // the SDK's first start.
        settings.getJSONObject("service_config").getJSONObject("ad").put("gromore_disabled", true);
        ExampleHost.startBackend(settings);
    }

    private void askForAds(Activity activity) throws Exception {
        // Clearing first keeps the first round's refusals out of the second round's comparison.
        calls.clear();
        LGMediationAdSplashAdDTO dto = new LGMediationAdSplashAdDTO();
        dto.codeID = "900601";
        LGAdManager.getMediationAdService().loadSplashAd(activity, dto, game(LGMediationAdService.MediationSplashAdListener.class));
        RewardAdProxy.getInstance().showRewardAd(new LGOptMediationAdRequestReward(activity, "900001"),
                game(OptMediationRewardAdListener.class));
        // Each request answers once, so two entries means both answers are in.
        await(() -> calls.size() == 2);
    }

    @Test
    public void adsAreRefusedBeforeInitAndWhenGroMoreIsOff() throws Exception {
        Activity activity = activity();
        askForAds(activity);
        // Before start, the two paths refuse with their own codes: -204 from the mediation service
        // and -99996 from the opt proxy.
        assertEquals(Arrays.asList("onError[-204, SDK还未初始化完成]", "onRewardAdShowFailed[-99996, SDK未初始化]"), calls);
        startSdk();
        askForAds(activity);
        // Once started, both paths refuse with the same code, 200007.
        assertEquals(Arrays.asList("onError[200007, 线上关闭GroMore]", "onRewardAdShowFailed[200007, 线上关闭GroMore]"), calls);
    }
}
