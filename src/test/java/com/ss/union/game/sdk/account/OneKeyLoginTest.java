/*
 * Walks one account through the dialog login flows in order: a missing activity, the one-key page
 * with and without privacy consent, a switch that lands on the normal page, a silent re-login with
 * the stored token, and the same login once that token has expired. Each reset clears the recorded
 * user, failure and trigger so that every step is checked on its own, while the stored token
 * carries over from one step to the next.
 */
package com.ss.union.game.sdk.account;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Dialog login: one-key page, the after-login pipeline, a switch to the same number, token
 * auto-login and an expired token.
 */
public class OneKeyLoginTest extends AccountTestBase {

    @Test
    public void oneKeyThenTokenThenExpiredToken() throws Exception {
        startWithAccounts("WINDOW_LOGIN", false);
        // A null activity fails at once with -203, and the trigger is still recorded as 1.
        account.normalLogin(null);
        assertEquals(-203, fail.getCode());
        assertEquals(1, trigger);

        reset();
        // A one-element array lets the lambda count pops; the callback fires once per time the
        // login box is shown.
        final int[] pops = {0};
        account.setGlobalLoginBoxPopCallBack(() -> pops[0]++);
        account.normalLogin(top());
        click("lg_one_key_login_btn");                      // privacy not yet agreed: refused
        // The page shows the SIM number masked, with four digits hidden.
        assertEquals("138****0000", ((android.widget.TextView) view("lg_one_key_phone")).getText().toString());
        assertNull(user);
        assertEquals(1, pops[0]);
        click("lg_one_key_privacy_cb");
        click("lg_one_key_login_btn");
        awaitResult();                                      // closes the real-name window (101)
        assertNotNull(String.valueOf(fail), user);
        assertEquals(1, trigger);
        assertEquals("phone", user.login_type);
        // The login request carries the trigger as the string "1".
        assertEquals("1", server.lastParams("/game_sdk/light_game/account/login").get("login_trigger"));
        assertEquals(user.token, LGAccountDataUtil.getLoginToken());
        String openId = user.open_id;

        reset();                                            // switching to the same SIM number: the normal page
        account.switchAccount(top());
        await(() -> view("lg_normal_title") != null);
        assertEquals("切换帐号", ((android.widget.TextView) view("lg_normal_title")).getText().toString());
        click("lg_normal_close");
        // Closing the switch page fails with -1004, and trigger 3 marks a switch.
        assertEquals(-1004, fail.getCode());
        assertEquals(3, trigger);

        reset();                                            // stored token: no page, same account
        account.normalLogin(top());
        awaitResult();
        assertEquals(openId, user.open_id);
        // The silent re-login posts the stored token to auto_login.
        assertEquals(LGAccountDataUtil.getLoginToken(), server.lastParams("/game_sdk/light_game/account/auto_login").get("token"));

        reset();                                            // the token expires: the one-key page opens again
        // A time-to-live of zero days makes the stored token already expired at this login.
        setting("account", "token_ttl_days", 0);
        account.normalLogin(top());
        await(() -> view("lg_one_key_login_btn") != null);
        assertNull(user);
        assertNull(fail);
        assertEquals("登录已过期，请重新登录", lastToast());
        // The local login state is kept while the one-key page asks the player to log in again.
        assertTrue(LGAccountDataUtil.isLogined());
    }
}
