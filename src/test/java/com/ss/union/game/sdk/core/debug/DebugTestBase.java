package com.ss.union.game.sdk.core.debug;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inspector.WindowInspector;
import android.widget.TextView;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.SdkTestBase;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the SDK with the game's values and the debug switch as a game sets them, and finds,
 * reads and taps the views on the screen.
 */
public abstract class DebugTestBase extends SdkTestBase {

    /** The description of the debug environment tip, once it was acknowledged. */
    protected static String envTip;

    /** The game's Activity, to send the game to the background and back. */
    protected static ActivityController<ExampleGameActivity> game;

    /** Starts the SDK as a game with {@code lg_debug_switch} = debug; in debug, taps "我知道了" on the env tip. */
    protected void startGame(boolean debug) throws Exception {
        startGame(debug, new JSONObject());
    }

    /** As {@link #startGame(boolean)}, with more of the game's values. */
    protected void startGame(boolean debug, JSONObject params) throws Exception {
        // Each of the three values is read from the app's own string resources, so the config
        // matches what the build declares. A name with no resource gives id 0, and getString then
        // throws.
        Context c = RuntimeEnvironment.getApplication();
        for (String key : new String[]{"lg_app_id", "lg_app_name_v2", "lg_app_channel"}) {
            params.put(key, c.getString(c.getResources().getIdentifier(key, "string", c.getPackageName())));
        }
        params.put("packageName", c.getPackageName());
        params.put("lg_debug_switch", debug);
        params.put("lg_env_check_switch", true);
        // The runnable polls every 50 ms until the tip's button shows, and it never stops if the
        // tip never appears. It is posted before the SDK starts, so it first runs when the looper
        // idles below.
        if (debug) {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() {
                @Override
                public void run() {
                    View button = find("lg_standard_dialog_enhance_btn");
                    if (button == null) {
                        main.postDelayed(this, 50);
                        return;
                    }
                    // Read before the tap, because the description is not looked up again after
                    // the button is clicked.
                    envTip = text("lg_standard_dialog_description");
                    button.performClick();
                }
            });
        }
        // the game's own version, which the SDK's library manifest lacks
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).versionName = "1.0.0";
        // As on a device, the provider's posted start runs before the launcher Activity is created.
        Files.write(new File(c.getFilesDir(), "lgThirdParamsConfig").toPath(), params.toString().getBytes(StandardCharsets.UTF_8));
        ExampleHost.startProcess();
        // Runs what startProcess posted before the Activity is built, so the SDK's start comes
        // first, as the comment above requires.
        shadowOf(Looper.getMainLooper()).idle();
        // The field is static, so it is cleared first; otherwise the await below could pass on a
        // result left by an earlier start.
        ExampleGameActivity.initResult = null;
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        await(() -> ExampleGameActivity.initResult != null);
    }

    /** The shown view with this id name in the topmost window that holds one, or null. */
    protected static View find(String idName) {
        List<View> all = findAll(idName);
        return all.isEmpty() ? null : all.get(0);
    }

    protected static int id(String idName) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(idName, "id", c.getPackageName());
    }

    /** The shown views with this id name in the top window that holds one. */
    protected static List<View> findAll(String idName) {
        int id = id(idName);
        // Walked from the last root back, taking the last window as the top one. The loop stops at
        // the first window with any match, so matches in lower windows are never returned.
        List<View> roots = WindowInspector.getGlobalWindowViews();
        List<View> out = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0 && out.isEmpty(); i--) {
            collect(roots.get(i), id, out);
        }
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        // isShown also needs every ancestor to be visible, so matches inside hidden subtrees are
        // skipped. Matches are collected depth-first in child order.
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    /** The nearest view, from v up, that takes taps (a list row). */
    protected static View rowOf(View v) {
        // Precondition: some ancestor has a click listener. The climb has no null check.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The texts of the shown views with this id name. */
    protected static List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        for (View v : findAll(idName)) {
            // Every match must be a TextView, or the cast throws.
            out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    /** Waits for the view to show. */
    protected static View view(String idName) throws Exception {
        await(() -> find(idName) != null);
        return find(idName);
    }

    protected static String text(String idName) {
        View v = find(idName);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** Waits for the view, taps it and lets the main looper run. */
    protected static void click(String idName) throws Exception {
        view(idName).performClick();
        await(() -> true);
    }

    /** The events the SDK handed to AppLog under this name, as their JSON parameters. */
    protected static List<JSONObject> events(String name) throws Exception {
        // AppLog's static EVENTS list holds lines of the form "<name> <json>". The space in the
        // prefix keeps a name from matching a longer name that starts with it.
        Field f = Class.forName("com.bytedance.applog.AppLog").getDeclaredField("EVENTS");
        f.setAccessible(true);
        List<JSONObject> out = new ArrayList<>();
        List<?> lines = (List<?>) f.get(null);
        // The list's own monitor is held while iterating, so an append made under the same lock
        // cannot interleave with the loop.
        synchronized (lines) {
            for (Object line : lines) {
                String s = (String) line;
                if (s.startsWith(name + " ")) {
                    out.add(new JSONObject(s.substring(name.length() + 1)));
                }
            }
        }
        return out;
    }

    /** Whether some event of this name carries this key. */
    protected static boolean hasEvent(String name, String key) throws Exception {
        for (JSONObject e : events(name)) {
            if (e.has(key)) {
                return true;
            }
        }
        return false;
    }
}
