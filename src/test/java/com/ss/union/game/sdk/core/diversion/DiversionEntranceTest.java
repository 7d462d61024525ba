/*
 * Drives the diversion entrance end to end. After start, the real-name window must be passed
 * before any entrance appears. A popup page is then launched, and a floating icon shows whose
 * click opens the main promo page. Launched intents are taken from the shadow application's queue,
 * and views are looked up by id name across shown windows and dialogs. Tracking events are read
 * back by parsing AppLog lines. Finally the popup page is built from its intent, and two downloads
 * are fed to its WebView's download listener.
 */
package com.ss.union.game.sdk.core.diversion;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class DiversionEntranceTest extends SdkTestBase {

    @Test
    public void popupPageAndFloatingIconOpenThePromoPagesAndItsDownloadsAreTracked() throws Exception {
        startSdk();
        // the entrance waits for anti-addiction: an adult passes the device's real-name window
        await(() -> find("lg_real_name_submit") != null);
        // No float yet, so the entrance is held until the real-name check has passed.
        assertNull(find("lg_dv_float_layout_root"));
        ((TextView) find("lg_real_name_name_input")).setText("张三");
        ((TextView) find("lg_real_name_id_input")).setText("110105199003071239");
        ((CheckBox) find("lg_real_name_agreement_cb")).setChecked(true);
        find("lg_real_name_submit").performClick();

        // The first launch after submit is the popup page, and its URL extra points at the
        // backend's static popup page.
        Intent popup = nextStarted();
        assertEquals(DiversionActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(server.url() + "/static/diversion_popup.html", popup.getStringExtra(DiversionActivity.KEY_URL));

        await(() -> find("lg_dv_float_layout_root") != null);
        find("lg_dv_float_layout_root").performClick();
        assertEquals(server.url() + "/static/diversion_main.html", nextStarted().getStringExtra(DiversionActivity.KEY_URL));
        // Each event is counted once, and events() keeps only central_resource_bit lines that
        // contain the given key.
        assertEquals(1, events("entrance_button_display").size());
        assertEquals(1, events("entrance_button_click").size());

        // a download on the promo page is reported from start to finish, a broken link as failed
        Activity page = Robolectric.buildActivity(DiversionActivity.class, popup).setup().get();
        // The page's WebView is taken as the first child of the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/static/diversion_popup.html", shadowOf(web).getLastLoadedUrl());
        // Both URLs report a start, but only promo_game.apk completes and missing.bin ends as
        // failed, as the await below expects.
        for (String file : new String[]{"promo_game.apk", "missing.bin"}) {
            shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "/static/" + file, "", "", "application/octet-stream", 0);
        }
        // This waits on the end events because downloads end asynchronously; start events come
        // before them, so they are counted afterwards.
        await(() -> events("download_finished").size() == 1 && events("download_failed").size() == 1);
        assertEquals(2, events("download_start").size());
    }

    /**
     * Polls the shadow application's started-activity queue until an intent appears.
     * getNextStartedActivity removes the intent it returns, so successive calls yield launches in
     * order. The one-element array lets the lambda hand the intent out.
     */
    private Intent nextStarted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The central_resource_bit events that carry this key. */
    private static List<JSONObject> events(String key) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
            if (item.msg.startsWith("central_resource_bit ")) {
                JSONObject event = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
                if (event.has(key)) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /** The shown view with this id name in the topmost window holding one, or null. */
    private static View find(String idName) {
        // Roots are added as WindowInspector's windows first, then the decor views of shown
        // dialogs. Scanning backwards checks the last-added root first, so a dialog's view wins
        // over the activity beneath it. A matching view that is not shown is skipped, and the
        // search moves on to the next root.
        int id = ResourceUtils.getIdByName(idName);
        List<View> roots = new ArrayList<>(WindowInspector.getGlobalWindowViews());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }
}
