package com.ss.union.game.sdk.core.debug;

import android.os.Looper;

import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviorCheckSwitch;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.config.BehaviorConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a release build: the gray config, the error log upload and the crash guard. */
public class BehaviourLogUploadTest extends DebugTestBase {

    @Test
    public void releaseGrayHitUploadsErrorsAndCrashesResetConfig() throws Exception {
        // what an earlier launch left: the fetched config (all devices) and one unsent record
        JSONObject config = ExampleHost.exampleSettings().getJSONObject("behaviour_check").getJSONObject("config");
        // Seeded before startGame so the stored config and record are there at launch.
        SPUtils.getInstance("SP_NAME_BEHAVIOR_CONFIG").put("SP_KEY_BEHAVIOR_CONFIG", config.toString());
        JSONObject old = new JSONObject().put("businessModule", "支付").put("eventType", "static").put("errorCode", 9);
        SPUtils.getInstance("SP_NAME_BEHAVIOR_LOGS").put("SP_KEY_BEHAVIOR_REALTIMELOGS", new JSONArray().put(old).toString());
        final List<Throwable> chained = new ArrayList<>();
        // Installed before the start so the crash guard passes each crash on to it; chained counts
        // what reached it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained.add(e));

        startGame(false);
        assertTrue(BehaviorCheckSwitch.isEnabled());
        // the rule table loads on a worker thread after init; the login checks report once it is in
        await(() -> hasEvent("ohayoo_sdk_detectiontool", "detection_release_env_err"));
        // the api error of a failed login is reported as an event, never uploaded
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());
        // Found among the events; it must not appear in the uploaded logs below.
        assertTrue(events("ohayoo_sdk_detectiontool").stream().anyMatch(e -> e.has("detection_release_env_err") && "-203".equals(e.optString("detection_err_code"))));
        // to the background and back: the waiting records are stored, then taken back once
        game.pause().stop();
        game.start().resume();
        // under the batch size (5): the batch goes when the 1-minute timer ends
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        await(() -> server.behaviourLogs().size() >= 3);
        List<String> got = new ArrayList<>();
        for (JSONObject r : server.behaviourLogs()) {
            got.add(r.getString("businessModule") + "/" + r.getString("eventType") + "/" + r.getInt("errorCode"));
        }
        // The record left by the earlier launch goes first, ahead of this launch's login records.
        assertEquals("[支付/static/9, 登录/static/1, 登录/static/2]", got.toString());
        assertEquals("SDK初始化完成后未登录", server.behaviourLogs().get(1).getString("errorMsg"));

        // the config fetched at start is stored for the next launch; a device outside the gray range stays off
        SPUtils sp = SPUtils.getInstance("SP_NAME_BEHAVIOR_CONFIG");
        await(() -> sp.getLong("SP_KEY_BEHAVIOR_CONFIG_NEXT_ENABLE_FETCH_TIME") > System.currentTimeMillis());
        assertEquals(config.toString(), sp.getString("SP_KEY_BEHAVIOR_CONFIG"));
        // Changed only on the local copy, after the stored one is compared. With start_range 38
        // this device falls outside the gray range.
        config.getJSONObject("gray_info").put("start_range", 38);
        assertFalse(new BehaviorConfig(config).enableStart());

        // crash guard: one crash keeps the config, the second within 360 s drops it
        Thread.UncaughtExceptionHandler guard = Thread.getDefaultUncaughtExceptionHandler();
        // Called directly; no thread actually dies.
        guard.uncaughtException(Thread.currentThread(), new IllegalStateException("1"));
        assertFalse(sp.getString("SP_KEY_BEHAVIOR_CONFIG").isEmpty());
        guard.uncaughtException(Thread.currentThread(), new IllegalStateException("2"));
        assertTrue(sp.getString("SP_KEY_BEHAVIOR_CONFIG").isEmpty());
        // Both crashes still reach the handler installed earlier.
        assertEquals(2, chained.size());
    }
}
