/*
 * Writes a params file with its own app name and health advice on, then starts the game. The
 * advice appears as a TextView added directly to the game's decor view. While it shows, init is
 * held and reported as in progress. Once init succeeds the advice view is gone, and the file's app
 * name is in effect.
 */
package com.ss.union.game.sdk.core.init;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A game giving its values in lgThirdParamsConfig, health advice on: the advice shows on its first page and holds its init. */
public class SplashHealthAdviceTest extends InitTestBase {

    @Test
    public void healthAdviceShowsTwoSecondsThenTheHeldInitRuns() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgThirdParamsConfig");
        Files.write(file.toPath(), gameParams().put("lg_app_name_v2", "File Game")
                .put("lg_health_advice_switch", true).toString().getBytes(StandardCharsets.UTF_8));
        ExampleHost.startProcess();
        Activity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        final ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // advice() scans only the decor's direct children, so the view is found only at that
        // level.
        await(() -> advice(decor) != null);
        assertNull(ExampleGameActivity.initResult);
        assertTrue(SDKInitController.isInitializing());

        // Waiting on the result rather than a fixed time lets the advice's display period run out
        // on its own.
        await(() -> ExampleGameActivity.initResult != null);
        assertTrue(ExampleGameActivity.initResult, ExampleGameActivity.initResult.startsWith("success"));
        // The advice has been removed by the time the held init reports.
        assertNull(advice(decor));
        // the file's values win over the resources
        assertEquals("File Game", ConfigManager.AppConfig.appName());
    }

    /**
     * Matches by text equal to the lg_health_advice_text resource, not by id, and returns null
     * when no direct child matches.
     */
    private static TextView advice(ViewGroup decor) {
        String text = ResourceUtils.getString("lg_health_advice_text");
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TextView && text.equals(((TextView) decor.getChildAt(i)).getText().toString())) {
                return (TextView) decor.getChildAt(i);
            }
        }
        return null;
    }
}
