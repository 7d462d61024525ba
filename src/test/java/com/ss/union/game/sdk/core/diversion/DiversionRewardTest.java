/*
 * Checks the custom reward flow. A request returns the offered reward, a report with the wrong
 * name is refused, and the right name is accepted once. After that grant, no reward is offered any
 * more. Each asynchronous reply is captured through the shared results list.
 */
package com.ss.union.game.sdk.core.diversion;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.core.diversion.net.DiversionRewardReporter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class DiversionRewardTest extends SdkTestBase {
    /**
     * Callbacks add to this list, and answer() clears it before each call, so index 0 is that
     * call's reply.
     */
    private final List<Object> results = new ArrayList<>();

    @Test
    public void customRewardIsOfferedUntilItsGrantIsReported() throws Exception {
        startSdk();
        JSONObject reward = (JSONObject) answer(() -> DiversionRewardReporter.requestDiyReward(results::add));
        assertEquals("diversion_gold_100", reward.getString("reward_callback_name"));
        assertEquals(100, reward.getInt("reward_amount"));

        assertEquals(false, answer(() -> DiversionRewardReporter.reportReward("diversion_gold_999", results::add)));
        assertEquals(true, answer(() -> DiversionRewardReporter.reportReward("diversion_gold_100", results::add)));
        // A second report of the same name returns false, so a grant counts only once.
        assertEquals(false, answer(() -> DiversionRewardReporter.reportReward("diversion_gold_100", results::add)));
        assertNull(answer(() -> DiversionRewardReporter.requestDiyReward(results::add)));
    }

    /**
     * Runs the request and waits until its callback adds a value, then returns only the first
     * reply.
     */
    private Object answer(Runnable call) throws Exception {
        results.clear();
        call.run();
        await(() -> !results.isEmpty());
        return results.get(0);
    }
}
