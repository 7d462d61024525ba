/*
 * Checks account mode when the backend asks for real name before a visitor is made. The test turns
 * on visitor_real_name_first, starts with accounts, registers a real-name callback and calls
 * normalLogin. It then clicks into the form and submits an adult identity. It expects the
 * real-name callback before the guest login, both identity flags set, and the adult notice text in
 * the dialog that follows.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.widget.TextView;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Account mode, a backend that wants real name before a visitor is made (50000): the login-or-
 * real-name dialog (103), the device real name of an adult, the visitor made, the adult notice.
 */
public class AccountAdultTest extends AntiTestBase {

    @Test
    public void visitorAfterRealNameGetsAdultNotice() throws Exception {
        // Set in the account settings before startWithAccounts, so the first login already follows
        // it.
        settings(server, "account").put("visitor_real_name_first", true);
        startWithAccounts();
        LGRealNameManagerImpl.getInstance().setGlobalRealNameAuthCallback(realName("realName"));
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());

        click("lg_standard_dialog_weakness_btn");
        submitRealName("张三", ADULT_ID);
        awaitCall("login guest");
        // Real name is reported before the guest login, because the visitor is made only after it.
        assertEquals("[realName true true 实名礼包, login guest]", calls.toString());
        assertTrue(LGAccountDataUtil.isIdentifyValidated() && LGAccountDataUtil.isAdult());
        // The notice dialog appears later, so the test waits for its description view before
        // reading it.
        await(() -> view("lg_standard_dialog_description") != null);
        assertEquals(ResourceUtils.getString("lg_real_name_adult_dialog_text"),
                ((TextView) view("lg_standard_dialog_description")).getText().toString());
    }
}
