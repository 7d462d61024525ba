/*
 * Tests the mediation reward video from load to close, a location permission request that can come
 * before a show, and a load with an empty slot id. load builds a DTO from the activity and slot id
 * and passes the game's listener. loadAndShow waits until the ad is cached and checks that load
 * and cached handed over the same ad. It then clears calls and starts the show, so each test's
 * asserts see only the callbacks from the show on.
 */
package com.ss.union.game.sdk.ad.mediation;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService.MediationRewardVideoAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RewardAdTest extends AdTestSupport {

    /**
     * Tag under which the permission request fragment sits in the activity's fragment manager; the
     * test finds the request by it.
     */
    private static final String PERMISSION_FRAGMENT = "LGPermissionService";

    private void load(Activity activity, String codeId) {
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.context = activity;
        dto.codeID = codeId;
        LGAdManager.getMediationAdService().loadRewardAd(activity, dto, game(MediationRewardVideoAdListener.class));
    }

    /** Loads, then shows once cached; the game's callbacks from the show on are left in calls. */
    private void loadAndShow(Activity activity, String codeId) throws Exception {
        calls.clear();
        load(activity, codeId);
        awaitCall("onRewardVideoCached[*]");
        assertEquals(Arrays.asList("onRewardVideoAdLoad[*]", "onRewardVideoCached[*]"), calls);
        // got is read by callback name; the ad from the cached callback must be the same object
        // the load callback gave.
        LGMediationAdRewardVideoAd ad = (LGMediationAdRewardVideoAd) got.get("onRewardVideoCached");
        assertEquals(got.get("onRewardVideoAdLoad"), ad);
        calls.clear();
        ad.setInteractionCallback(game(LGMediationAdRewardVideoAd.InteractionCallback.class));
        // The callback is set before showRewardAd so that no show callback is missed.
        ad.showRewardAd(activity);
    }

    @Test
    public void loadsShowsRewardsAndCloses() throws Exception {
        startSdk();
        Activity activity = activity();
        // Both slot ids must give the same four callbacks, ending with the reward name "reward"
        // and the close.
        for (String codeId : new String[]{"900001", "900002"}) {
            loadAndShow(activity, codeId);
            awaitCall("onRewardedAdClosed");
            assertEquals(Arrays.asList("onRewardedAdShow", "onVideoComplete", "onRewardVerify[true, 1.0, reward]",
                    "onRewardedAdClosed"), calls);
        }
    }

    @Test
    public void locationIsAskedOnceBeforeTheAdShows() throws Exception {
        startSdk();
        Activity activity = activity();
        // Turned on for this test only; the finally block turns it off so later tests don't see a
        // permission request.
        LGAdManager.getMediationAdService().setLocationPermissionSwitch(true);
        try {
            loadAndShow(activity, "900003");
            // The request is made asynchronously, so the test waits for its fragment before
            // checking which permission was asked.
            await(() -> activity.getFragmentManager().findFragmentByTag(PERMISSION_FRAGMENT) != null);
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getNextStartedActivity()
                    .getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
            // No ad callback has come yet: the show waits for the player's answer.
            assertEquals(0, calls.size());
            // The player denies: the ad still plays.
            Fragment request = activity.getFragmentManager().findFragmentByTag(PERMISSION_FRAGMENT);
            // The result is handed straight to the fragment, as the system would after the dialog;
            // a denial must not stop the ad.
            request.onRequestPermissionsResult(0x4c47, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED});
            awaitCall("onRewardedAdClosed");

            // Asked less than 48 h ago: the next ad plays without asking.
            loadAndShow(activity, "900004");
            awaitCall("onRewardedAdClosed");
            // No fragment under the tag means the second show made no new request.
            assertEquals(null, activity.getFragmentManager().findFragmentByTag(PERMISSION_FRAGMENT));
        } finally {
            LGAdManager.getMediationAdService().setLocationPermissionSwitch(false);
        }
    }

    @Test
    public void emptySlotIdFailsInTheLoad() throws Exception {
        startSdk();
        load(activity(), "");
        // An empty slot id is refused during the load with 40006, before any cache callback.
        awaitCall("onError[40006, empty ad unit id]");
    }
}
