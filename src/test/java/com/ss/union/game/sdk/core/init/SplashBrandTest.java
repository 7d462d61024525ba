/*
 * Writes a params file with brand splash on and age tip 12, then starts the process and the game.
 * The launched splash page shows the age-tip image and the game tips, and its VideoView plays the
 * SDK's raw splash video. Init stays held through two seconds of idle time. It runs only after the
 * completion listener fires and the page finishes.
 */
package com.ss.union.game.sdk.core.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.core.splashEffect.activity.SplashEffectBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Brand splash on, age tip 12+: the splash page opens at process start and plays the brand video, then the game's held init runs. */
public class SplashBrandTest extends InitTestBase {

    @Test
    public void brandSplashWithAgeTipThenInit() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgThirdParamsConfig");
        // gameParams supplies the example game's own id, name and channel, so only the two splash
        // keys differ from a plain start.
        Files.write(file.toPath(), gameParams().put("lg_splash_effect_switch_v2", true).put("lg_age_tips_type", 12)
                .toString().getBytes(StandardCharsets.UTF_8));
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // Peeking waits for the launch without consuming it, and the intent is then removed by
        // getNextStartedActivity.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashEffectBaseActivity.class.getName(), started.getComponent().getClassName());

        // The page is built with the launched intent, so it sees the same extras.
        Activity splash = Robolectric.buildActivity(SplashEffectBaseActivity.class, started).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(id("lg_splash_effect_age_tips_image")).getVisibility());
        TextView tips = splash.findViewById(id("lg_splash_effect_game_tips"));
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertTrue(tips.getText().length() > 0);
        assertNull(ExampleGameActivity.initResult);

        // the page plays the SDK's raw video; the game's init waits until it completes
        int rawId = RuntimeEnvironment.getApplication().getResources().getIdentifier("lg_splash_effect_video", "raw",
                RuntimeEnvironment.getApplication().getPackageName());
        // getIdentifier returns 0 for an unknown name, so a nonzero id shows the raw video
        // resource exists.
        assertTrue(rawId != 0);
        FrameLayout container = splash.findViewById(id("lg_splash_effect_video_container"));
        ShadowVideoView video = shadowOf((VideoView) container.getChildAt(0));
        assertEquals("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + rawId, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // Advancing the main looper by two seconds shows that the page does not close on a timer
        // while the video is in the START state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isFinishing());
        assertNull(ExampleGameActivity.initResult);

        // playback completes: the page finishes and the held init runs
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        await(() -> ExampleGameActivity.initResult != null);
        assertTrue(ExampleGameActivity.initResult, ExampleGameActivity.initResult.startsWith("success"));
    }

    /**
     * Resolves an id name in the app package to its int, returning 0 for an unknown name.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }
}
