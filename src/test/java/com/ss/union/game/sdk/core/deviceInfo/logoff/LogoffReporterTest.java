/*
 * Checks that the three logoff report calls each log one "ohayoo_sdk_logoff" event to the AppLog
 * tag, in call order. Every event is typed as guest logoff and carries the platform id. Events are
 * read back by parsing the JSON that starts at the first '{' of each matching log line.
 */
package com.ss.union.game.sdk.core.deviceInfo.logoff;

import com.ss.union.game.sdk.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class LogoffReporterTest extends SdkTestBase {

    @Test
    public void guestLogoffRequestAndResultsAreReported() throws Exception {
        startSdk();
        LogoffReporter.reportLogoffRequest();
        LogoffReporter.reportLogoffFail();
        LogoffReporter.reportLogoffSuccess();

        List<JSONObject> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            // The trailing space in the prefix keeps only this event name and drops longer names
            // that share its start.
            if (item.msg.startsWith("ohayoo_sdk_logoff ")) {
                events.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))));
            }
        }
        // Three events means one per report call, and because the list follows log order, index 0
        // is the request.
        assertEquals(3, events.size());
        assertEquals("com.ss.union.game.sdk", events.get(0).getString("logoff_request"));
        assertEquals("logoff_fail", events.get(1).getString("logoff_result"));
        assertEquals("logoff_success", events.get(2).getString("logoff_result"));
        for (JSONObject event : events) {
            assertEquals("guest_logoff", event.getString("logoff_type"));
            assertEquals("10001", event.getString("lg_sdk_platform_vid"));
        }
    }
}
