package com.ss.union.game.sdk.core.init;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inspector.WindowInspector;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Finds and taps the SDK's views, records init results and edits the backend's live settings. */
public abstract class InitTestBase extends SdkTestBase {

    /** The example game's own values, for a game that supplies them in its lgThirdParamsConfig file. */
    static JSONObject gameParams() throws Exception {
        // Each key must exist as a string resource. If it does not, getIdentifier returns 0 and
        // getString throws Resources.NotFoundException.
        Context c = RuntimeEnvironment.getApplication();
        JSONObject params = new JSONObject().put("packageName", c.getPackageName());
        for (String key : new String[]{"lg_app_id", "lg_app_name_v2", "lg_app_channel"}) {
            params.put(key, c.getString(c.getResources().getIdentifier(key, "string", c.getPackageName())));
        }
        return params;
    }

    /** A section of the backend's settings, read on each request. */
    static JSONObject settings(BackendServer server, String section) throws Exception {
        return server.settings().getJSONObject(section);
    }

    /** The shown view with this id name in the topmost window holding one, or null. */
    static View find(String idName) {
        Context c = RuntimeEnvironment.getApplication();
        int id = c.getResources().getIdentifier(idName, "id", c.getPackageName());
        // This is a copy because dialog decor views are added to it. Dialogs come after the global
        // windows, so the reverse scan below tries them first.
        List<View> roots = new ArrayList<>(WindowInspector.getGlobalWindowViews());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are still showing and have a window are searched.
            if (d.isShowing() && d.getWindow() != null) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = roots.get(i).findViewById(id);
            // isShown also requires every ancestor to be visible, so a hidden copy of the view in
            // a higher window is passed over.
            if (v != null && v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /**
     * The view is looked up again after the wait, so the tap goes to the view that is shown at
     * that moment.
     */
    static void click(String idName) throws Exception {
        await(() -> find(idName) != null);
        find(idName).performClick();
    }

    /** A game callback that adds "success did" or "failed code msg" to the list. */
    static LGSdkInitCallback recorder(final List<String> out) {
        // Only the did goes into the recorded text; iid, ssid and userUniqueId are dropped.
        return new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                out.add("success " + did);
            }

            @Override
            public void onInitFailed(int code, String msg) {
                out.add("failed " + code + " " + msg);
            }
        };
    }
}
