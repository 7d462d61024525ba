/*
 * Full-screen activity that plays the splash brand video and closes itself when the video ends or
 * fails. It also closes the first time it is resumed after a pause. onCreate turns off the enter
 * animation, hides the system bars, and builds the layout with the age-tips image, an optional
 * age-tips text and a player from SplashBrandEffectManager. The paused flag links the player
 * callbacks to the lifecycle. finish then tells SplashBrandEffectManager that the splash is over,
 * on a short delay. The back key is swallowed at three levels, so the user cannot leave the splash
 * early.
 */
package com.ss.union.game.sdk.core.splashEffect.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.age_tips.AgeTipsChecker;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.splashEffect.SplashBrandEffectManager;
import com.ss.union.game.sdk.core.splashEffect.log.SplashEffectLog;
import com.ss.union.game.sdk.core.splashEffect.view.video.SplashMediaListener;
import com.ss.union.game.sdk.core.splashEffect.view.video.SplashVideoPlayer;

public class SplashEffectBaseActivity extends FragmentActivity {
    private SplashVideoPlayer videoPlayer;
    private FrameLayout videoContainer;
    private TextView tipsView;
    /**
     * Set in onPause and never cleared. Once it is true, completion and error callbacks no longer
     * finish the activity, and the next onResume finishes it instead.
     */
    private boolean paused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero for both animation ids means the activity appears without a transition.
        overridePendingTransition(0, 0);
        hideSystemUi();
        initViews();

    }

    private void hideSystemUi() {
        Window baseWindow = super.getWindow();
        baseWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        baseWindow.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        );
        // Display-cutout modes exist only from API 28 (P). There, SHORT_EDGES lets the video draw
        // into the notch area along the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = baseWindow.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            baseWindow.setAttributes(lp);
        }
    }

    private void initViews() {
        setContentView(ResourceUtils.getLayoutIdByName("lg_splash_effect"));
        videoContainer = findViewById(ResourceUtils.getIdByName("lg_splash_effect_video_container"));
        tipsView = findViewById(ResourceUtils.getIdByName("lg_splash_effect_game_tips"));
        AgeTipsImageView imageView = findViewById(ResourceUtils.getIdByName("lg_splash_effect_age_tips_image"));//放在setContentView之后
        imageView.init(this, 1);

        // The tips text stays in its layout state unless the checker asks for tips. Its wording is
        // picked by orientation, portrait or landscape.
        if (AgeTipsChecker.getInstance(this).shouldShowTips()) {
            tipsView.setVisibility(View.VISIBLE);
            if (ActivityUtils.isPortrait(this)) {
                tipsView.setText(ResourceUtils.getString("lg_age_tips_portrait_text"));
            } else {
                tipsView.setText(ResourceUtils.getString("lg_age_tips_landscape_text"));
            }
        }

        videoPlayer = SplashBrandEffectManager.createPlayer(videoContainer);
        videoPlayer.setMediaPlayerListener(new SplashMediaListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // While the activity is paused, an error or completion leaves it open, because
                // onResume will close it anyway.
                if (!paused) {
                    SplashEffectBaseActivity.this.finish();
                }
                return super.onError(mediaPlayer, what, extra);
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (!paused) {
                    SplashEffectBaseActivity.this.finish();
                }
                super.onCompletion(mediaPlayer);
            }
        });
    }

    public void finish() {
        super.finish();
        // Called after super.finish, so the exit also runs without a transition animation.
        overridePendingTransition(0, 0);
        // Posts the splash-finished notice to the main looper 20 ms later, after this activity's
        // finish has been handled.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashBrandEffectManager.onSplashFinish();
            }
        }, 20);
    }

    // Pauses playback; the activity closes itself when resumed
    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (videoPlayer != null) {
            try {
                videoPlayer.pause();
            } catch (Exception exception) {
                SplashEffectLog.error("视频暂停失败" + Log.getStackTraceString(exception));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies only to a resume after at least one pause. The first resume after onCreate
        // leaves playback running.
        if (paused) {
            finish();
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // 禁止手机中的返回键
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the ACTION_DOWN of the back key is consumed here. ACTION_UP and every other key
        // still go to the normal dispatch.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks back-key presses as handled before any default back behaviour runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
