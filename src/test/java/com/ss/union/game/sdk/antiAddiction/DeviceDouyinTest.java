/*
 * In experiment group A the start window offers the Douyin quick auth; the test clicks it, replays
 * the started Intent into the entry Activity, and checks that the device ends verified and adult.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.content.Intent;

import com.ss.union.game.sdk.core.base.third.activity.TikTokLoginEntryActivity;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** No-account mode in the Douyin real-name experiment (group A): the Douyin user's real name is used. */
public class DeviceDouyinTest extends AntiTestBase {

    @Test
    public void douyinRealNameLetsAdultPlay() throws Exception {
        // Puts the app in group A of aweme_identify before start, so the start window shows the
        // quick auth choice.
        settings(server, "game_config").put("ab_experiment",
                new JSONObject().put("aweme_identify", new JSONObject().put("enable", 1).put("group_name", "A")));
        registerGameCallbacks();
        startSdk();

        click("lg_quick_auth_select_btn_use");
        // Android starts the entry Activity that Douyin answers to.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started Intent goes back to TikTokLoginEntryActivity as Douyin's reply; setup() runs
        // its lifecycle so the result reaches the SDK and the anti callback can follow.
        Robolectric.buildActivity(TikTokLoginEntryActivity.class, answer).setup();
        awaitCall("anti 1");
        // Unlike the form path, there is no award name, and the real-name success is recorded
        // before the anti result.
        assertEquals("[realName true true, anti 1]", calls.toString());
        assertTrue(RealNameStore.DeviceFlagStore.isDeviceVerified() && RealNameStore.DeviceFlagStore.isDeviceAdult());
    }
}
