/*
 * Checks the device trial path: closing the start window gives the failure and result 1, the clock
 * is advanced past the trial, the limit page confirms into the limit callback, and a later request
 * from the game opens the window again without a reward.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.os.Looper;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * No-account mode: the player closes the window (-1004), plays the visitor's trial until the
 * countdown ends in the limit page, then asks for real name from the game (window 108, no award).
 */
public class DeviceCloseTest extends AntiTestBase {

    @Test
    public void closedWindowGivesTrialThenLimit() throws Exception {
        // The section is the server's live settings, so edits made before startSdk shape the
        // config the SDK fetches: award off and identify_style default1.
        JSONObject game = settings(server, "game_config");
        game.getJSONObject("identify_award_config").put("award_enable", false);
        game.getJSONObject("anti_addiction_config").getJSONObject("identify_config").put("identify_style", "default1");
        registerGameCallbacks();
        startSdk();

        click("lg_real_name_close");
        awaitCall("anti 1");
        assertEquals("[realName fail -1004, anti 1]", calls.toString());
        // Closing starts the visitor trial at 60, the countdown that the 60-minute idle below
        // brings to 0.
        assertEquals(60, AntiAddictionConfig.Device.remainTime());

        // Advancing the main Looper's clock runs the countdown's delayed tasks without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        awaitCall("anti 2");
        assertNotNull(view("confirm_btn"));
        assertEquals(0, AntiAddictionConfig.Device.remainTime());
        click("confirm_btn");
        awaitCall("limit");

        LGRealNameManagerImpl.getInstance().realNameAuth(ActivityUtils.getTopActivity());
        await(() -> view("lg_real_name_submit") != null);
        // With award_enable false, the window has no reward name view.
        assertNull(view("lg_reward_real_name_reward_name"));
        submitRealName("张三", ADULT_ID);
        awaitCall("realName true true");
    }
}
