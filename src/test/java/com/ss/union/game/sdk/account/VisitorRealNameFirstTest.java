package com.ss.union.game.sdk.account;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A server that makes visitors only after a real name (50000): real name first, then the visitor. */
public class VisitorRealNameFirstTest extends AccountTestBase {

    @Test
    public void visitorAfterRealName() throws Exception {
        // Set before the start so the server demands a real name before it makes a visitor.
        setting("account", "visitor_real_name_first", true);
        startWithAccounts("SILENT");
        account.normalLogin(top());
        click("lg_standard_dialog_weakness_btn");           // "real name" on the login-or-real-name dialog
        type("lg_real_name_name_input", "张三");
        // Only the last digit, the check digit, differs from the accepted number below.
        type("lg_real_name_id_input", "110105199003071230"); // wrong check digit: refused, window stays
        click("lg_real_name_agreement_cb");
        click("lg_real_name_submit");
        await(() -> "身份信息校验失败，请检查姓名和身份证号".equals(lastToast()));
        assertEquals(null, user);
        type("lg_real_name_id_input", "110105199003071239");
        click("lg_real_name_submit");
        awaitResult();
        assertEquals(1, trigger);
        assertEquals("guest", user.login_type);
        // The visitor made after the real name carries it: validated and adult.
        assertTrue(user.is_identify_validated);
        assertTrue(user.is_adult);
    }
}
