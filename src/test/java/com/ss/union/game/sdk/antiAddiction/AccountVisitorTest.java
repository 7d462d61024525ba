/*
 * Checks account mode on silent login. The new visitor is asked for real name before the login
 * completes, and a minor is then sent to the limit page. With empty minor weekdays and holidays in
 * the backend settings, the minor reaches the limit after confirming. A first submission with an
 * empty name must be refused with a toast. The test tools then clear the real name, and an account
 * info query must report the user as no longer validated.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Account mode, silent login: the new visitor is asked for real name (102) before the login
 * completes; a minor outside the minors' hours gets the limit page. The test tools then clear it.
 */
public class AccountVisitorTest extends AntiTestBase {

    @Test
    public void minorVisitorLoginThenClear() throws Exception {
        // Empty lists are written before the SDK starts, so no weekday or holiday is listed for
        // minors.
        settings(server, "anti_addiction").put("minor_weekdays", new JSONArray()).put("holidays", new JSONArray());
        startWithAccounts();
        LGRealNameManagerImpl.getInstance().setAntiAddictionGlobalCallback(() -> calls.add("limit"));
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());

        // An empty name is refused with a toast, and the form stays open for the second
        // submission.
        submitRealName("", MINOR_ID);
        await(() -> "请输入姓名".equals(ShadowToast.getTextOfLatestToast()));
        submitRealName("李四", MINOR_ID);
        awaitCall("login guest");
        // The identity is validated but not adult, which is what sends this login to the limit
        // page.
        assertTrue(LGAccountDataUtil.isIdentifyValidated());
        assertFalse(LGAccountDataUtil.isAdult());
        click("confirm_btn");
        // Limit is reported only after the guest login and the confirm click.
        assertEquals("[login guest, limit]", calls.toString());

        LGTestToolsManager.showTestToolsUi();
        click("lg_test_tools_clear_real_name");
        // The toast is the only sign the clear has finished, so the query waits for it.
        await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Each of the two outcomes adds a line to calls, so "info false" only comes from a success
        // with the validated flag cleared.
        AccountServiceImpl.getInstance().queryAccountInfo(new IQueryAccountInfoCallback() {
            @Override
            public void onSuccess(User user) {
                calls.add("info " + user.is_identify_validated);
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add("info fail " + code);
            }
        });
        awaitCall("info false");
    }
}
