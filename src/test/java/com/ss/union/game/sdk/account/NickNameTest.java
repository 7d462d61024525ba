/*
 * Checks that a first login in this game waits on the nickname dialog and posts the chosen name to
 * the server, and then drives the game's nickname update twice: first with a word the server
 * rejects, then with an accepted name.
 */
package com.ss.union.game.sdk.account;

import com.ss.union.game.sdk.account.callback.INickNameUpdate;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The nickname dialog after the first login, then the game's nickname update with a rejected word. */
public class NickNameTest extends AccountTestBase {

    private final List<String> calls = new ArrayList<>();

    @Test
    public void nickNameAfterLoginThenUpdate() throws Exception {
        // Turns off the identify-validation popup so that no real-name window comes between the
        // nickname dialog and the login result.
        setting("game_config/anti_addiction_config/account_config/identify_validate_popup_config", "show", false);
        startWithAccounts("SILENT", true);
        account.normalLogin(top());
        type("lg_nick_name_input", "小明");
        assertNull(user);                                   // login waits for the nickname
        click("lg_nick_name_confirm");
        awaitResult();
        assertEquals("小明", server.lastParams("/game_sdk/light_game/account/nickname").get("nickname"));

        // One callback serves both updates, so its entries land in calls in the order the dialogs
        // are confirmed.
        INickNameUpdate update = new INickNameUpdate() {
            @Override
            public void onSuccess(String nickName) {
                calls.add("ok " + nickName);
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add("fail " + code + " " + msg);
            }
        };
        account.updateNickName(update);
        type("lg_nick_name_input", "外挂");
        click("lg_nick_name_confirm");
        // The first update must finish before the dialog is opened again, or the second confirm
        // could reach the first dialog.
        await(() -> calls.size() == 1);
        account.updateNickName(update);
        type("lg_nick_name_input", "小红");
        click("lg_nick_name_confirm");
        await(() -> calls.size() == 2);
        // A rejected word fails with code 1 and the server's message, and the dialog can be opened
        // again afterwards.
        assertEquals("fail 1 昵称包含敏感词，请重新输入", calls.get(0));
        assertEquals("ok 小红", calls.get(1));
    }
}
