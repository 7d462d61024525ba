package com.ss.union.game.sdk.core.gm_package;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GmPackageTest extends SdkTestBase {

    @Test
    public void gmBuildStaysLockedUntilAValidActivationCodeIsEntered() throws Exception {
        JSONObject gameParams = new JSONObject()
                .put("lg_app_id", ResourceUtils.getString("lg_app_id"))
                .put("lg_app_name_v2", "Demo Game")
                .put("lg_app_channel", "gmpkg")
                .put("packageName", "com.demo.game.GMbaibao");
        boolean started = true;
        try {
            startSdk(gameParams);
        } catch (AssertionError locked) {
            started = false;
        }
        assertFalse(started);

        EditText code = (EditText) view("gm_package_activation_code_et");
        View commit = view("gm_package_activation_code_commit");
        code.setText("abc12");
        assertFalse(commit.isEnabled());
        code.setText("zz9999");
        commit.performClick();
        await(() -> view("gm_package_activation_code_tips").getVisibility() == View.VISIBLE);
        assertEquals("ZZ9999", server.lastParams("/game_sdk/light_game/gm/verify_code").get("active_code"));
        assertNull(ExampleGameActivity.initResult);

        code.setText("abc123");
        commit.performClick();
        await(() -> ExampleGameActivity.initResult != null);
        assertTrue(ExampleGameActivity.initResult.startsWith("success"));
        assertEquals("ABC123", GmPackageManager.getSavedActivationCode());
        assertEquals("com.demo.game.GMbaibao", server.lastParams("/game_sdk/light_game/gm/verify_code").get("package"));
    }

    private static View view(String id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.findViewById(ResourceUtils.getIdByName(id));
    }
}
