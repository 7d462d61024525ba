package com.ss.union.game.sdk.antiAddiction;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.LGSDKDevKit;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.LGRealNameRewardInfo;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/**
 * Records what the game's anti-addiction and real-name callbacks get, and drives the SDK's windows
 * as a user would (views found by id name in the shown dialogs).
 */
public abstract class AntiTestBase extends SdkTestBase {
    /**
     * The tests expect the first number to pass as an adult and the second as a minor.
     */
    static final String ADULT_ID = "110105199003071239";
    static final String MINOR_ID = "110105201506010024";
    /** The adult's number with a wrong check digit. */
    static final String BAD_ID = "110105199003071230";

    /** Game callbacks, in order: "anti 1", "realName true true", "realName fail -1004", "limit". */
    static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    /** The game's callbacks, registered before the start as a game does. */
    static void registerGameCallbacks() {
        // Registered before the start, so the result the SDK reports at start is caught.
        LGSDKDevKit.setLGAntiAddictionResultCallback(canPlay -> calls.add("anti " + canPlay));
        LGRealNameManagerImpl.getInstance().setGlobalRealNameAuthCallback(realName("realName"));
        LGRealNameManagerImpl.getInstance().setAntiAddictionGlobalCallback(() -> calls.add("limit"));
    }

    /**
     * The name prefixes each entry, e.g. "fetch true true", to tell callers apart. The award name
     * is appended only when info is non-null.
     */
    static LGRealNameCallback realName(String name) {
        return new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean valid, boolean adult, LGRealNameRewardInfo info) {
                calls.add(name + " " + valid + " " + adult + (info == null ? "" : " " + info.awardName));
            }

            @Override
            public void onFail(int code, String msg) {
                calls.add(name + " fail " + code);
            }
        };
    }

    /** Starts the SDK as a game with accounts and silent (visitor) login, recording login results. */
    void startWithAccounts() throws Exception {
        startWithAccounts("SILENT");
    }

    /** As {@link #startWithAccounts()}, with the login mode: "WINDOW_LOGIN" or "SILENT". */
    void startWithAccounts(String loginMode) throws Exception {
        // Reads lg_app_id from the app's own string resources, so the config matches the packaged
        // app.
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        startSdk(new JSONObject()
                .put("lg_app_id", ctx.getString(ctx.getResources().getIdentifier("lg_app_id", "string", ctx.getPackageName())))
                .put("lg_app_name_v2", "Demo Game")
                .put("lg_app_channel", "local")
                .put("packageName", ctx.getPackageName())
                .put("lg_account_enable", true)
                .put("lg_account_login_mode", loginMode)
                .put("lg_account_nick_name_system_switch", false));
        // Set after the start. Each login records its type, e.g. "login guest".
        AccountServiceImpl.getInstance().setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User user, int trigger) {
                calls.add("login " + user.login_type);
            }

            @Override
            public void onFail(LGSDKResult result, int trigger) {
                calls.add("login fail " + result);
            }
        });
    }

    /** The backend's live settings section (the stand-in reads them on each request). */
    static JSONObject settings(BackendServer server, String section) throws Exception {
        // Returns the live object: changes made before the start reach the backend's answers.
        return server.settings().getJSONObject(section);
    }

    static void awaitCall(String call) throws Exception {
        // The list is synchronized because callbacks may add to it off the test thread while this
        // polls.
        await(() -> calls.contains(call));
    }

    /**
     * Returns null for a missing or hidden view, so await can wait until it shows.
     */
    static <T extends View> T view(String idName) {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog, so when windows share an id the top one wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            // Dismissed dialogs and dialogs without a window are skipped.
            if (d.isShowing() && d.getWindow() != null) {
                View v = d.getWindow().getDecorView().findViewById(id);
                if (v != null && v.isShown()) {
                    @SuppressWarnings("unchecked") T t = (T) v;
                    return t;
                }
            }
        }
        return null;
    }

    static void click(String idName) throws Exception {
        // Waits first, so a click never lands before its window is shown.
        await(() -> view(idName) != null);
        view(idName).performClick();
    }

    /** Fills the real-name window and submits it. */
    static void submitRealName(String name, String id) throws Exception {
        // Waits for the submit button; the inputs sit in the same window.
        await(() -> view("lg_real_name_submit") != null);
        ((TextView) view("lg_real_name_name_input")).setText(name);
        ((TextView) view("lg_real_name_id_input")).setText(id);
        ((CheckBox) view("lg_real_name_agreement_cb")).setChecked(true);
        click("lg_real_name_submit");
    }
}
