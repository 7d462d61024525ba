/*
 * Exercises the debug test-tools screen after a debug start. A global login callback appends each
 * login answer to logins, and login() waits for the next entry. pick() opens a row's alert, taps
 * an item and reads back the row's result text. The test covers the account mock, the
 * anti-addiction switches, the domain switch, clearing the account and all caches, and the version
 * screen. It then closes the tools and opens an H5 page from the test server in a dialog, which it
 * closes.
 */
package com.ss.union.game.sdk.core.debug;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;
import com.ss.union.game.sdk.core.debug.test_tools.LGTestToolsManager;
import com.ss.union.game.sdk.core.debug.test_tools.ui.CommonWebview;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The test-tools screen and its account mock, anti-addiction mock, domain switch, cache clearing, real-name clearing and H5 page. */
public class TestToolsScreensTest extends DebugTestBase {

    /**
     * Each login answer in order: "ok", or the result code and message.
     */
    private final List<String> logins = new ArrayList<>();

    /**
     * Waits until the callback has added one more entry, so logins.get(n) is the answer of the
     * (n+1)th login.
     */
    private void login() throws Exception {
        int before = logins.size();
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());
        await(() -> logins.size() > before);
    }

    /** Picks an item of the alert the row opens and returns the row's text. */
    private static String pick(String row, int item) throws Exception {
        // Items sit at even child positions of the alert, so item n is child 2n.
        click(row);
        ViewGroup items = (ViewGroup) view("alert_items_linear_layout");
        items.getChildAt(item * 2).performClick();
        // Waits for the alert to close. The row id's "_item" is then swapped for "_result", so
        // "login_simulate_item" reads "login_simulate_result".
        await(() -> find("alert_items_linear_layout") == null);
        return text(row.replace("_item", "_result"));
    }

    @Test
    public void testToolsMocksSwitchesAndClears() throws Exception {
        startGame(true);
        AccountServiceImpl.getInstance().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            public void onSuccess(User user, int trigger) {
                logins.add("ok");
            }

            public void onFail(LGSDKResult result, int trigger) {
                logins.add(result.getCode() + " " + result.getMsg());
            }
        });
        LGTestToolsManager.showTestToolsUi();
        view("lg_test_tools_env");
        assertTrue(text("lg_test_tools_env"), text("lg_test_tools_env").contains("SANDBOX"));
        assertTrue(hasEvent("ohayoo_sdk_test_tools", "test_tools_show"));

        // clearing real name on the server needs an account: without one the server refuses, no toast
        click("lg_test_tools_clear_real_name");
        // With no account, no toast appears within the wait limit, so idleUntil gives false.
        assertFalse(ExampleHost.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 2000));

        // account mock: each picked result is what the next login answers
        click("lg_test_tools_mock_switch");
        assertTrue(TestToolsSp.mockDataEnable());
        click("lg_test_tools_login_mock");
        // Item 1 is the generic error, so the next login answers -203.
        assertEquals("通用错误类型<包括网络错误>", pick("login_simulate_item", 1));
        login();
        assertEquals("-203 参数错误", logins.get(0));
        assertEquals("登录成功", pick("login_simulate_item", 0));
        login();
        assertEquals("ok", logins.get(1));
        click("account_simulate_back");

        // anti-addiction mock: switching real name off clears adult
        click("lg_test_tools_anti_addiction_mock");
        // Turning real name on marks the device verified. Turning adult on marks it adult, and the
        // can-play switch is then not shown.
        click("is_real_name_switch");
        assertTrue(RealNameStore.DeviceFlagStore.isDeviceVerified());
        click("is_adult_switch");
        assertTrue(RealNameStore.DeviceFlagStore.isDeviceAdult());
        assertNull(find("can_play_switch"));
        // Turning real name off clears both the verified and the adult flags and hides the adult
        // switch.
        click("is_real_name_switch");
        assertFalse(RealNameStore.DeviceFlagStore.isDeviceVerified());
        assertFalse(TestToolsSp.getDeviceAdult());
        assertNull(find("is_adult_switch"));
        click("anti_addiction_simulate_back");

        // domain switch, taking effect on the next start
        click("lg_test_tools_boe");
        // The env label changes at once, and the stored mock domain is the BOE domain string.
        assertTrue(text("lg_test_tools_env"), text("lg_test_tools_env").startsWith("当前环境：BOE"));
        assertEquals(LGUris.CurrentDomainEnv.BOE.getDomainStr(), TestToolsSp.getMockDomain());

        // local caches
        assertTrue(LGAccountDataUtil.getCurrentUserLocal().mIsLogin);
        click("lg_test_tools_clear_account");
        assertNull(LGAccountDataUtil.getCurrentUserLocal());
        // Clearing everything also switches the account mock off.
        click("lg_test_tools_clear_all");
        assertFalse(TestToolsSp.mockDataEnable());

        click("lg_test_tools_sdk_version");
        assertTrue(text("id_lg_fragment_sdk_version_content").contains("2.7.4.4"));
        click("id_lg_fragment_sdk_version_close");
        click("lg_test_tools_close");
        assertNull(find("lg_test_tools_env"));

        // an H5 page in a dialog: loading until the page is up
        String url = server.url() + "/static/tools.html";
        CommonWebview.show(url);
        // Waits for the loading layout, then looks for the web view in the same window root.
        WebView web = view("lg_diversion_loading_layout").getRootView().findViewById(id("lg_diversion_web_view"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        click("lg_diversion_close");
        assertNull(find("lg_diversion_loading_layout"));
    }
}
