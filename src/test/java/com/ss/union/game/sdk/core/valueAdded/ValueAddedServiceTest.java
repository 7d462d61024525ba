/*
 * Checks sensitive-word verification. A request made before the SDK starts gets no answer.
 * Afterwards each text gets the level the server assigns, and the graded texts are reported to
 * AppLog in order.
 */
package com.ss.union.game.sdk.core.valueAdded;

import com.ss.union.game.sdk.SdkTestBase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ValueAddedServiceTest extends SdkTestBase {
    private final List<Integer> results = new ArrayList<>();

    @Test
    public void wordsAreCheckedOnlyAfterInitAndGradedByTheServer() throws Exception {
        // This call comes before startSdk, and the list is still empty right after startup, so it
        // was not answered.
        ValueAddedServiceImpl.getInstance().verifySensitiveWords("你好", results::add);
        startSdk();
        assertTrue(results.isEmpty());

        assertEquals(1, verify("一起组队吧"));
        assertEquals(2, verify("代练加微信"));
        assertEquals(3, verify("卖外挂"));
        // Empty text answers -1, and the three-item list below shows it sends no report.
        assertEquals(-1, verify(""));
        List<String> reported = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith("ohayoo_sdk_blackword ") && item.msg.contains("blackword_result")) {
                // The event's JSON starts at the first brace after the event name.
                reported.add(new JSONObject(item.msg.substring(item.msg.indexOf('{'))).getString("blackword_result"));
            }
        }
        assertEquals(Arrays.asList("blackword_pass", "blackword_self_seeing", "blackword_fail"), reported);
    }

    private int verify(String text) throws Exception {
        results.clear();
        ValueAddedServiceImpl.getInstance().verifySensitiveWords(text, results::add);
        await(() -> !results.isEmpty());
        // Only the first callback value is returned.
        return results.get(0);
    }
}
