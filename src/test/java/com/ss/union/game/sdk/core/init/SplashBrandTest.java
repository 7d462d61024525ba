package com.ss.union.game.sdk.core.init;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brand splash on, age tip 12+: the splash page opens at process start, then the game's held init runs. */
public class SplashBrandTest extends InitTestBase {

    @Test
    public void brandSplashWithAgeTipThenInit() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgThirdParamsConfig");
        Files.write(file.toPath(), gameParams().put("lg_splash_effect_switch_v2", true).put("lg_age_tips_type", 12)
                .toString().getBytes(StandardCharsets.UTF_8));
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashEffectBaseActivity.class.getName(), started.getComponent().getClassName());

        Activity splash = Robolectric.buildActivity(SplashEffectBaseActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(id("lg_splash_effect_age_tips_image")).getVisibility());
        TextView tips = splash.findViewById(id("lg_splash_effect_game_tips"));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(tips.getText().length() > 0);
        assertNull(ExampleGameActivity.initResult);

        // the example ships no splash video: the player's error ends the splash, and the held init runs
        await(() -> ExampleGameActivity.initResult != null);
        assertTrue(splash.isFinishing());
        assertTrue(ExampleGameActivity.initResult, ExampleGameActivity.initResult.startsWith("success"));
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
