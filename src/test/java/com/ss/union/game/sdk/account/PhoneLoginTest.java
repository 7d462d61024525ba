/*
 * Drives phone-and-code login on the normal page: the input checks, a virtual number with a fixed
 * code, and then switches with real numbers whose codes are read from the SMS service's log under
 * the tag BDAccountSms. Each real number maps to its own account, and logging in with a number
 * again returns the account first made for it. smsSwitch repeats the switch steps for one number
 * and takes the code from the message that the send produced.
 */
package com.ss.union.game.sdk.account;

import android.os.Looper;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Phone number and SMS code on the normal page: a virtual phone logs in, then real numbers' SMS switch, each to its own account. */
public class PhoneLoginTest extends AccountTestBase {

    @Test
    public void virtualPhoneLoginThenSmsSwitch() throws Exception {
        startWithAccounts("WINDOW_LOGIN");
        account.switchAccount(top());                       // nobody logged in yet
        // With no user, both the switch and the visitor bind fail with -4001; the trigger still
        // tells them apart, 3 for the switch and 2 for the bind.
        assertEquals(-4001, fail.getCode());
        assertEquals(3, trigger);
        account.visitorBindAccount(top());
        assertEquals(-4001, fail.getCode());
        assertEquals(2, trigger);

        reset();
        account.normalLogin(top());
        click("lg_one_key_other_way");
        click("lg_normal_privacy_cb");
        type("lg_normal_phone_input", "1380000");           // malformed: no code is sent
        click("lg_normal_send_code_btn");
        await(() -> "手机号错误".equals(lastToast()));
        // Logging in before any code was sent is refused with its own toast.
        click("lg_normal_login_btn");
        await(() -> "请先获取验证码".equals(lastToast()));

        type("lg_normal_phone_input", "10000000001");
        click("lg_normal_send_code_btn");
        // A successful send disables the send button for the resend countdown.
        await(() -> !view("lg_normal_send_code_btn").isEnabled());
        type("lg_normal_code_input", "111111");             // wrong code: refused, page stays
        click("lg_normal_login_btn");
        await(() -> "验证码错误".equals(lastToast()));
        assertNull(user);
        // The virtual number accepts this fixed code.
        type("lg_normal_code_input", "123456");
        click("lg_normal_login_btn");
        awaitResult();
        assertEquals(1, trigger);
        assertEquals("100****0001", user.mobile);
        // The welcome toast uses the masked number.
        await(() -> "欢迎回来，100****0001".equals(lastToast()));
        String first = user.open_id;

        reset();
        account.switchAccount(top());
        click("lg_one_key_other_way");
        await(() -> "切换帐号".equals(((TextView) view("lg_normal_title")).getText().toString()));
        click("lg_normal_privacy_cb");
        // The number is typed with spaces; the SMS below is addressed to 86-13912345678, so the
        // spaces are dropped and the country code is prefixed.
        type("lg_normal_phone_input", "139 1234 5678");      // a real number: the SMS service sends a code
        click("lg_normal_send_code_btn");
        await(() -> !ShadowLog.getLogsForTag("BDAccountSms").isEmpty());
        // Advances the main looper's clock 61 seconds, past the resend countdown, so the send
        // button works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click("lg_normal_send_code_btn");                   // again, the first code unused: a captcha, then a new code
        await(() -> ShadowLog.getLogsForTag("BDAccountSms").size() == 2);
        String sms = ShadowLog.getLogsForTag("BDAccountSms").get(1).msg;
        // "SMS to " is 7 characters and "86-13912345678" is 14, so the first 21 characters hold
        // the whole address.
        assertEquals("SMS to 86-13912345678", sms.substring(0, 21));
        // The code is taken as the message's last six characters.
        type("lg_normal_code_input", sms.substring(sms.length() - 6));
        click("lg_normal_login_btn");
        awaitResult();
        assertEquals(3, trigger);
        assertEquals("cloud_phone", user.login_type);
        assertEquals("139****5678", user.mobile);
        assertNotEquals(first, user.open_id);
        assertEquals(user.open_id, LGAccountDataUtil.getCurrentUserOpenId());
        assertFalse(account.isVisitor());

        final int[] nickFail = {0};                         // this game has no nickname system
        account.updateNickName(new com.ss.union.game.sdk.account.callback.INickNameUpdate() {
            @Override
            public void onSuccess(String nickName) {
            }

            @Override
            public void onFail(int code, String msg) {
                nickFail[0] = code;
            }
        });
        // The failure arrives before updateNickName returns, because the assertion reads it
        // without waiting.
        assertEquals(-3, nickFail[0]);

        String first139 = user.open_id;
        smsSwitch("13711111111");                           // another number: another account
        assertEquals("cloud_phone", user.login_type);
        assertNotEquals(first139, user.open_id);
        smsSwitch("13912345678");                           // the first number again: its account
        assertEquals(first139, user.open_id);
    }

    /** Switches account and logs this number in with the code the SMS service sends it. */
    private void smsSwitch(String number) throws Exception {
        reset();
        account.switchAccount(top());
        click("lg_one_key_other_way");
        click("lg_normal_privacy_cb");
        type("lg_normal_phone_input", number);
        // The log count before sending is the index where this send's message will appear.
        int sent = ShadowLog.getLogsForTag("BDAccountSms").size();
        click("lg_normal_send_code_btn");
        await(() -> ShadowLog.getLogsForTag("BDAccountSms").size() > sent);
        String sms = ShadowLog.getLogsForTag("BDAccountSms").get(sent).msg;
        type("lg_normal_code_input", sms.substring(sms.length() - 6));
        click("lg_normal_login_btn");
        awaitResult();
    }
}
