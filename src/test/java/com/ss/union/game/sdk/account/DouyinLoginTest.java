/*
 * Drives a Douyin login end to end under Robolectric, then the account service's info, unbind and
 * close calls, and records each callback as a string in calls so both the order and the content of
 * results can be asserted. On the login page the test leaves the one-key page, ticks the privacy
 * box and taps the Douyin button, which starts TikTokLoginEntryActivity. The test then captures
 * that started intent and builds the entry activity from it, so the intent acts as the third-party
 * answer. Results are read from calls by position, so each later step first waits for the list to
 * reach its expected size.
 */
package com.ss.union.game.sdk.account;

import android.content.Intent;

import com.ss.union.game.sdk.account.callback.ICloseAccountCallback;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.account.callback.IQueryAccountInfoCallback;
import com.ss.union.game.sdk.account.callback.IUnbindAccountCallback;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.third.activity.TikTokLoginEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Douyin login through the entry activity, then the account calls: info, unbind, close. */
public class DouyinLoginTest extends AccountTestBase {

    /**
     * Callback results in arrival order, such as "fail -206", "info <open_id> douyin", "unbind" or
     * "close"; because assertions read by index, one unexpected extra callback shifts every later
     * index.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void douyinLoginThenAccountCalls() throws Exception {
        // Goes through the singleton because the base class's account handle is only used after
        // startWithAccounts; the failure is read at once below with no wait, so it arrives
        // synchronously.
        AccountServiceImpl.getInstance().queryAccountInfo(info());
        assertEquals("fail -204", calls.get(0));             // before the SDK's start
        startWithAccounts("WINDOW_LOGIN");
        account.queryAccountInfo(info());
        assertEquals("fail -206", calls.get(1));             // not logged in

        account.normalLogin(top());
        click("lg_one_key_other_way");
        click("lg_normal_privacy_cb");
        click("lg_normal_douyin_btn");
        // Pops the intent Robolectric recorded when the Douyin button was tapped; the same intent
        // is reused as the entry activity's launch intent.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TikTokLoginEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Creating and setting up the entry activity with that intent hands the answer to the SDK,
        // which completes the pending Douyin request.
        Robolectric.buildActivity(TikTokLoginEntryActivity.class, answer).setup();
        awaitResult();
        // Trigger 1 is a normal login, matching the other login tests.
        assertEquals(1, trigger);
        assertEquals("douyin", user.login_type);
        // an answer with no request waiting, readable or not, only closes the entry activity
        assertTrue(Robolectric.buildActivity(TikTokLoginEntryActivity.class, answer).setup().get().isFinishing());
        // An empty Intent covers the unreadable case.
        assertTrue(Robolectric.buildActivity(TikTokLoginEntryActivity.class, new Intent()).setup().get().isFinishing());

        account.queryAccountInfo(info());
        // After login the info query answers asynchronously, so the test waits for a third entry
        // instead of reading at once as it did at index 0.
        await(() -> calls.size() == 3);
        assertEquals("info " + user.open_id + " douyin", calls.get(2));
        account.unBindDouyinAccount(new IUnbindAccountCallback() {
            @Override
            public void onSuccess() {
                calls.add("unbind");
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add("unbind fail " + code);
            }
        });
        await(() -> calls.size() == 4);
        assertEquals("unbind", calls.get(3));

        account.closeAccount(new ICloseAccountCallback() {
            @Override
            public void onSuccess() {
                calls.add("close");
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add("close fail " + code);
            }
        });
        await(() -> calls.size() == 5);
        assertEquals("close", calls.get(4));
        // Closing the account also logs the user out locally.
        assertFalse(LGAccountDataUtil.isLogined());
    }

    /**
     * Returns a new callback on each call, and each one appends to the shared calls list.
     */
    private IQueryAccountInfoCallback info() {
        return new IQueryAccountInfoCallback() {
            @Override
            public void onSuccess(User u) {
                calls.add("info " + u.open_id + " " + u.login_type);
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add("fail " + code);
            }
        };
    }
}
