/*
 * Checks account mode when the visitor closes the real-name window and plays on trial. The test
 * registers the game callbacks, logs in, and closes the window, which must give a real-name
 * failure (-1004) and a guest login. Once the trial time reads 60, the main looper is advanced 60
 * minutes to end the countdown, and confirming leads to the limit callback. A real name started by
 * the game with an adult identity then validates the account.
 */
package com.ss.union.game.sdk.antiAddiction;

import android.os.Looper;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.antiAddiction.config.AntiAddictionConfig;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account mode: the visitor closes the real-name window, plays the trial until the countdown ends
 * in the limit page, then the game asks for real name (login-or-real-name dialog, 108).
 */
public class AccountTrialTest extends AntiTestBase {

    @Test
    public void visitorTrialThenRealNameFromGame() throws Exception {
        registerGameCallbacks();
        startWithAccounts();
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());

        click("lg_real_name_close");
        awaitCall("login guest");
        // Closing the window must report real-name failure -1004 while the guest login still goes
        // ahead.
        assertTrue(calls.contains("realName fail -1004"));
        // The trial clock must be set before time is advanced, or idling would run before any
        // countdown exists.
        await(() -> AntiAddictionConfig.Account.remainTime() == 60);

        // Advancing the main looper by 60 minutes runs the countdown to its end without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(60));
        click("confirm_btn");
        awaitCall("limit");

        // Real name is started by the game itself, from the top activity.
        LGRealNameManagerImpl.getInstance().realNameAuth(ActivityUtils.getTopActivity());
        click("lg_standard_dialog_weakness_btn");
        submitRealName("张三", ADULT_ID);
        awaitCall("realName true true 实名礼包");
        assertTrue(LGAccountDataUtil.isIdentifyValidated() && LGAccountDataUtil.isAdult());
    }
}
