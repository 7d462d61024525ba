/*
 * A minor's real name, given when no minors' hours are open, yields result 2, then confirming the
 * limit page fires the limit callback and closes the page.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** No-account mode: a minor outside the minors' hours gets the limit page and result 2. */
public class DeviceMinorTest extends AntiTestBase {

    @Test
    public void minorDeviceGetsTheLimitPage() throws Exception {
        // Empty minor_weekdays and holidays leave no allowed hours, so the minor is out of hours
        // whenever the test runs.
        settings(server, "anti_addiction").put("minor_weekdays", new JSONArray()).put("holidays", new JSONArray());
        registerGameCallbacks();
        startSdk();

        submitRealName("李四", MINOR_ID);
        awaitCall("anti 2");
        assertEquals("[realName true false 实名礼包, anti 2]", calls.toString());
        assertTrue(AntiAddictionConfig.Device.isInMinorLimit());

        click("confirm_btn");
        // Checked right after the click without an await, limit must follow the two earlier
        // entries.
        assertEquals("limit", calls.get(2));
        await(() -> view("confirm_btn") == null);
    }
}
