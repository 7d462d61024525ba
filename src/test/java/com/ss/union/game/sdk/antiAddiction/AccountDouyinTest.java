/*
 * Checks account mode with the aweme_identify experiment enabled in group A. A login through the
 * one-key window, after choosing the Douyin account, completes as a phone login with the real name
 * taken over and the adult flag set. The test ticks the privacy box before pressing login. It then
 * waits for the SDK to start the Douyin login entry activity and runs that activity itself from
 * the recorded intent.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.third.activity.TikTokLoginEntryActivity;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account mode in the Douyin real-name experiment: a one-key (non-visitor) login takes the Douyin user's real name. */
public class AccountDouyinTest extends AntiTestBase {

    @Test
    public void phoneAccountTakesDouyinRealName() throws Exception {
        // The experiment goes into game_config before start, so the one-key login already sees it.
        settings(server, "game_config").put("ab_experiment",
                new JSONObject().put("aweme_identify", new JSONObject().put("enable", 1).put("group_name", "A")));
        startWithAccounts("WINDOW_LOGIN");
        LGRealNameManagerImpl.getInstance().setGlobalRealNameAuthCallback(realName("realName"));
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());
        // The privacy box is ticked before the login button is pressed.
        click("lg_one_key_privacy_cb");
        click("lg_one_key_login_btn");

        click("lg_quick_auth_select_btn_use");
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity to take
        // below.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Robolectric records started intents without running them, so the entry activity is built
        // and set up from that intent.
        Robolectric.buildActivity(TikTokLoginEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        awaitCall("login phone");
        // Here the real-name callback carries no third item, unlike the visitor tests.
        assertEquals("[realName true true, login phone]", calls.toString());
        assertTrue(LGAccountDataUtil.isIdentifyValidated() && LGAccountDataUtil.isAdult());
    }
}
