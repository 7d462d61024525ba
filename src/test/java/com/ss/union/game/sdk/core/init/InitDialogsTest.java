/*
 * Starts the example game with the backend asking for the privacy popup and an upgrade, then walks
 * the windows in order. The user-protocol link opens a no-JS browser on the server's page, and
 * agreeing stores consent. Confirming the upgrade prompt launches a VIEW intent for the APK, after
 * which init succeeds. A separate flow holding only PrivacyPolicyInit then shows that stored
 * consent lets the step finish without the popup.
 */
package com.ss.union.game.sdk.core.init;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.flow.FlowList;
import com.ss.union.game.sdk.core.init.step.PrivacyPolicyInit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The windows the init chain opens when the server asks: privacy consent (with its protocol link)
 * and the upgrade prompt.
 */
public class InitDialogsTest extends InitTestBase {

    @Test
    public void privacyThenUpgradeThenInitSuccess() throws Exception {
        // Settings are edited before the process starts and are read on each request, so the init
        // chain sees the changed values.
        settings(server, "privacy_config").put("use_privacy_popup", true);
        settings(server, "game_config").getJSONObject("upgrade_config")
                .put("url", server.url() + "/static/game.apk").put("version", "2.0.1").put("info", "修复问题");
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();

        // the popup; its user-protocol link opens the server's page
        await(() -> find("lg_privacy_policy_agree") != null);
        click("lg_privacy_policy_user_protocol");
        await(() -> find("lg_browser_no_js_web_view") != null);
        assertEquals(server.url() + "/static/user_protocol.html",
                shadowOf((WebView) find("lg_browser_no_js_web_view")).getLastLoadedUrl());
        click("lg_browser_no_js_close");
        click("lg_privacy_policy_agree");
        // Agreeing writes the consent flag into the lg_init_config store, which the flow at the
        // end relies on.
        assertTrue(SPUtils.getInstance("lg_init_config").getBoolean("key_is_agree_privacy_policy", false));

        // the upgrade prompt with the server's version and text; confirm opens the download
        await(() -> find("lg_app_upgrade_confirm") != null);
        assertEquals("修复问题", ((TextView) find("lg_app_upgrade_content")).getText().toString());
        assertTrue(((TextView) find("lg_app_upgrade_version")).getText().toString().contains("2.0.1"));
        click("lg_app_upgrade_confirm");
        // Confirm hands the download to an outside app through an ACTION_VIEW intent on the APK
        // URL.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "/static/game.apk", view.getDataString());
        await(() -> ExampleGameActivity.initResult != null);
        assertTrue(ExampleGameActivity.initResult, ExampleGameActivity.initResult.startsWith("success"));

        // a later launch's privacy step: the stored consent skips the popup
        final boolean[] passed = {false};
        // The trailing item runs only after PrivacyPolicyInit finishes, so passed turning true
        // proves the step completed. Its own finish() ends the flow.
        new FlowList().then(new PrivacyPolicyInit()).then(new FlowItem() {
            @Override
            public void doIt() {
                passed[0] = true;
                finish();
            }
        }).start();
        await(() -> passed[0]);
        // No popup appeared during that flow.
        assertNull(find("lg_privacy_policy_agree"));
    }
}
