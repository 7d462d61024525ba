package com.ss.union.game.sdk.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.account.callback.LGGlobalLoginCallback;
import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.common.result.LGSDKResult;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.BackendServer;

/**
 * Starts the SDK as a game with accounts on, records the global login callback and drives the
 * login pages as a user would (views found by id name in the shown dialogs).
 */
public abstract class AccountTestBase extends SdkTestBase {

    /** The last global login result: user or failure, and the trigger. */
    protected User user;
    protected LGSDKResult fail;
    protected int trigger;

    protected AccountServiceImpl account;

    /** Starts the SDK with accounts on, no nickname system and no automatic real-name window. */
    protected void startWithAccounts(String loginMode) throws Exception {
        // Turned off before the start so the automatic real-name window does not open during these
        // tests.
        setting("game_config/anti_addiction_config/account_config/identify_validate_popup_config", "show", false);
        startWithAccounts(loginMode, false);
    }

    /** Changes a value of the backend's live settings, given as "section/sub/..." path. */
    protected void setting(String path, String key, Object value) throws Exception {
        JSONObject o = server.settings();
        // Each part must already exist; getJSONObject throws on a missing one.
        for (String part : path.split("/")) {
            o = o.getJSONObject(part);
        }
        o.put(key, value);
    }

    /** Starts the SDK as a game with accounts on; loginMode "WINDOW_LOGIN" (dialog) or "SILENT". */
    protected void startWithAccounts(String loginMode, boolean nickNames) throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // The app id comes from the resources, because the params file must carry every lg_ value
        // itself.
        String appId = ctx.getString(ctx.getResources().getIdentifier("lg_app_id", "string", ctx.getPackageName()));
        startSdk(new JSONObject()
                .put("lg_app_id", appId)
                .put("packageName", ctx.getPackageName())
                .put("lg_app_name_v2", "Demo Game")
                .put("lg_app_channel", "local")
                .put("lg_account_enable", true)
                .put("lg_account_login_mode", loginMode)
                .put("lg_account_nick_name_system_switch", nickNames));
        account = AccountServiceImpl.getInstance();
        // Set after the start, so only results after this point are recorded.
        account.setGlobalLoginCallback(new LGGlobalLoginCallback() {
            @Override
            public void onSuccess(User u, int loginTrigger) {
                user = u;
                trigger = loginTrigger;
            }

            @Override
            public void onFail(LGSDKResult result, int loginTrigger) {
                fail = result;
                trigger = loginTrigger;
            }
        });
    }

    protected Activity top() {
        return ActivityUtils.getTopActivity();
    }

    /**
     * Clears the last result so the next await waits for a new one.
     */
    protected void reset() {
        user = null;
        fail = null;
        trigger = 0;
    }

    /** Waits for a global login result, closing the account's automatic real-name window if it shows. */
    protected void awaitResult() throws Exception {
        // The real-name window stands for a result here; it is closed and then the real result is
        // awaited.
        await(() -> user != null || fail != null || view("lg_real_name_close") != null);
        if (user == null && fail == null) {
            view("lg_real_name_close").performClick();
            await(() -> user != null || fail != null);
        }
    }

    /** The shown view with this id name in the newest dialog holding one, or null. */
    protected static <T extends View> T view(String idName) {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        int id = ctx.getResources().getIdentifier(idName, "id", ctx.getPackageName());
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Newest dialog first, so a page above an older one wins; hidden views and closed dialogs
        // are skipped.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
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

    protected static String lastToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the view shows, then clicks it. */
    protected static void click(String idName) throws Exception {
        await(() -> view(idName) != null);
        // Looked up again: nothing runs the looper between the wait and the click, so the view is
        // still shown.
        view(idName).performClick();
    }

    protected static void type(String idName, String text) throws Exception {
        await(() -> view(idName) != null);
        ((TextView) view(idName)).setText(text);
    }
}
