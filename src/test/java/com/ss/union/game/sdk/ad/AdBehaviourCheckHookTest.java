/*
 * Starts the SDK with its debug and environment-check switches on, waits until the ad service's
 * delegate has been replaced by a dynamic proxy, and then misuses the reward-video API: two loads
 * in a row, two shows of one ad and a load with an empty unit id. After each step it reads the
 * behaviour-check records for the reward-video scene and compares their codes in order.
 * tapWhenShown dismisses the test-environment notice that the debug start puts up, and find
 * locates that notice's button by its text.
 */
package com.ss.union.game.sdk.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A debug build's behaviour check hooks the ad service and records the game's ad misuse. */
public class AdBehaviourCheckHookTest extends AdTestSupport {

    /**
     * Reads the app's string resource with this name, so the start parameters match the game's own
     * values.
     */
    private static String gameValue(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    /**
     * Each load gets a new recording listener, so its callbacks land in the shared calls list.
     */
    private void load(Activity activity, String codeId) {
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.codeID = codeId;
        LGAdManager.getMediationAdService().loadRewardAd(activity, dto, game(LGMediationAdService.MediationRewardVideoAdListener.class));
    }

    /**
     * Collects the code of each reward-video record that has a detail, in the order the manager
     * returns them.
     */
    private static List<String> rewardRecords() {
        List<String> found = new ArrayList<>();
        for (BehaviorRecord record : BehaviorCheckManager.getInstance().getRecords()) {
            if (record.scene == BehaviourCheckScene.REWARD_VIDEO_AD && record.detail != null) {
                found.add(record.detail.code);
            }
        }
        return found;
    }

    /** The player taps the button with this text once a dialog shows it. */
    private static void tapWhenShown(String text) {
        // Polls on the main looper: if the latest dialog has no button with this text yet, it
        // reposts itself 100 ms later, and it stops after one click.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View button = dialog == null ? null : find(dialog.getWindow().getDecorView(), text);
                if (button != null) {
                    button.performClick();
                } else {
                    main.postDelayed(this, 100);
                }
            }
        });
    }

    /**
     * A depth-first search over the view tree; contentEquals compares the text as a CharSequence,
     * so a styled text matches too.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop test checks instanceof first, so a plain View has no children to visit.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void repeatedLoadsAndShowsAndApiErrorsAreRecorded() throws Exception {
        JSONObject params = new JSONObject();
        for (String name : new String[]{"lg_app_id", "lg_app_name_v2", "lg_app_channel"}) {
            params.put(name, gameValue(name));
        }
        // Registered before startSdk so that it is already polling when the notice dialog appears
        // during start.
        tapWhenShown("我知道了"); // the debug build's test-environment notice
        startSdk(params.put("lg_debug_switch", true).put("lg_env_check_switch", true));
        Object service = LGAdManager.getMediationAdService();
        // Reads the private delegate field by reflection, because the hook only shows as a proxy
        // class on that field.
        Field delegate = service.getClass().getDeclaredField("delegate");
        delegate.setAccessible(true);
        await(() -> Proxy.isProxyClass(delegate.get(service).getClass())); // the hook is in

        Activity activity = activity();
        // Two loads before any result; once the first cache arrives only code "1" has been
        // recorded.
        load(activity, "900001");
        load(activity, "900002");
        LGMediationAdRewardVideoAd ad = awaitAd("onRewardVideoCached");
        assertEquals(Arrays.asList("1"), rewardRecords());
        ad.setInteractionCallback(game(LGMediationAdRewardVideoAd.InteractionCallback.class));
        ad.showRewardAd(activity);
        awaitCall("onRewardedAdClosed");
        // A second show of an ad that has already been shown and closed.
        ad.showRewardAd(activity);
        // Shown twice: the second show is flagged, and its failure is recorded as an API error.
        awaitCall("onRewardedAdShowFail[40020, ad not ready]");
        assertEquals(Arrays.asList("1", "2", "40020"), rewardRecords());

        Thread.sleep(600);
        // An empty unit id fails the load with 40006, and the check records that API error as
        // well.
        load(activity, "");
        awaitCall("onError[40006, empty ad unit id]");
        assertEquals(Arrays.asList("1", "2", "40020", "40006"), rewardRecords());
    }
}
