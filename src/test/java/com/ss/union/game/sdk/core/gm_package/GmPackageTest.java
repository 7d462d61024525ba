package com.ss.union.game.sdk.core.gm_package;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * A GM build starts only once the server accepts an activation code; the backend stand-in, as a
 * licence server stand-in, accepts none, so the build stays locked.
 */
public class GmPackageTest extends SdkTestBase {

    /**
     * The path activation codes are sent to; server.lastParams reads the parameters of the latest
     * request to it.
     */
    private static final String VERIFY = "/game_sdk/light_game/gm/verify_code";

    @Test
    public void gmBuildStaysLockedWhateverCodeIsGiven() throws Exception {
        // an earlier launch saved a code; the package was made for a CPS channel
        RuntimeEnvironment.getApplication().getSharedPreferences("lg_sp_default", Context.MODE_PRIVATE)
                .edit().putString("KEY_GM_PACKAGE_ACTIVATION_CODE", "K3M8P1").apply();
        // The asset and the saved code are both in place before the process starts, so the first
        // start reads them.
        addAsset("lg-cps-sdk-services.json", "{\"init\":{\"pack_record_id\":\"pr_3051\"}}");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgThirdParamsConfig");
        Files.write(file.toPath(), new JSONObject()
                .put("lg_app_id", ResourceUtils.getString("lg_app_id"))
                .put("lg_app_name_v2", "Demo Game")
                .put("lg_app_channel", "gmpkg")
                .put("packageName", "com.demo.game.GMbaibao").toString().getBytes(StandardCharsets.UTF_8));
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();

        // the saved code is sent again at start, refused with 70101, and the activation dialog opens
        await(() -> view("gm_package_activation_code_et") != null);
        // The code saved earlier goes out unchanged on start, before the user types anything.
        assertEquals("K3M8P1", server.lastParams(VERIFY).get("active_code"));

        // a short code leaves the commit button off; a typed code goes out upper-case and is refused
        EditText code = (EditText) view("gm_package_activation_code_et");
        // Four characters keep the commit button off; the six below turn it on.
        code.setText("q7x9");
        assertFalse(view("gm_package_activation_code_commit").isEnabled());
        code.setText("q7x9k2");
        view("gm_package_activation_code_commit").performClick();
        await(() -> view("gm_package_activation_code_tips") != null);
        Map<String, String> sent = server.lastParams(VERIFY);
        // Typed in lower case, the code is sent in upper case.
        assertEquals("Q7X9K2", sent.get("active_code"));
        assertEquals("com.demo.game.GMbaibao", sent.get("package"));
        assertEquals("pr_3051", sent.get("pack_record_id"));
        assertNotNull(view("gm_package_activation_code_et"));

        // a backend that cannot be reached locks the game
        server.stop();
        // With the server stopped, this commit cannot reach the backend, and the lock screen
        // follows.
        view("gm_package_activation_code_commit").performClick();
        await(() -> view("gm_package_lock_btn") != null);
        // The game's init result is never set while the build is locked.
        assertNull(ExampleGameActivity.initResult);
    }

    /** The shown view with this id name in the latest open dialog, or null. */
    private static View view(String id) {
        // Only the latest dialog is searched, so a dialog beneath it is never seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View v = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(ResourceUtils.getIdByName(id));
        return v != null && v.isShown() ? v : null;
    }
}
