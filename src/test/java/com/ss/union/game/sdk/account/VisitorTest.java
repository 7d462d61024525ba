package com.ss.union.game.sdk.account;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Silent visitor login and its stored record, the visitor's switch warning, the router's login-or-real-name dialog and
 * binding the visitor to the one-key phone.
 */
public class VisitorTest extends AccountTestBase {

    @Test
    public void visitorWarnedOnSwitchThenBound() throws Exception {
        // Only silent login is configured, so normalLogin below finishes as a visitor without any
        // page to click.
        startWithAccounts("SILENT");
        account.normalLogin(top());
        awaitResult();
        assertEquals(1, trigger);
        assertEquals("guest", user.login_type);
        assertTrue(account.isVisitor());
        String openId = user.open_id;

        String token = user.token;                          // app data cleared: the visitor record on storage logs back in
        reset();
        LGAccountDataUtil.clearLocalUserData();
        account.normalLogin(top());
        awaitResult();
        assertEquals(openId, user.open_id);
        // The token sent to auto_login is the one from the first login, so the record on storage
        // drove this login and not the cleared user data.
        assertEquals(token, server.lastParams("/game_sdk/light_game/account/auto_login").get("token"));

        reset();                                            // switching warns a visitor; cancel gives -1004
        account.switchAccount(top());
        click("lg_standard_dialog_weakness_btn");
        assertEquals(-1004, fail.getCode());
        assertEquals(3, trigger);

        reset();                                            // the game asks for real name: the router offers login first
        LGRealNameManagerImpl.getInstance().realNameAuth(top());
        click("lg_standard_dialog_enhance_btn");            // "login": binds this visitor
        click("lg_one_key_privacy_cb");
        click("lg_one_key_login_btn");
        awaitResult();
        assertEquals(2, trigger);
        assertEquals("phone", user.login_type);
        assertEquals(openId, user.open_id);
        assertFalse(account.isVisitor());

        // A visitor already bound to a phone cannot bind again: the result is -4002, and the phone
        // login stays in place.
        reset();
        account.visitorBindAccount(top());
        assertEquals(-4002, fail.getCode());
        assertEquals(2, trigger);
        assertTrue(LGAccountDataUtil.isLogined());

        reset();                                            // app data cleared and the stored token expired:
        setting("account", "token_ttl_days", 0);            // the one-key page, and the record is not reused
        LGAccountDataUtil.clearLocalUserData();
        account.normalLogin(top());
        // Closing the one-key page cancels with the same -1004 as a declined switch.
        click("lg_one_key_close");
        assertEquals(-1004, fail.getCode());
        reset();
        // With the record expired, a second login falls back to a new visitor, whose open_id
        // differs from the bound one.
        account.normalLogin(top());
        awaitResult();
        assertEquals("guest", user.login_type);
        assertNotEquals(openId, user.open_id);
    }
}
