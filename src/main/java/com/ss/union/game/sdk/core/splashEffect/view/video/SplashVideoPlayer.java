/*
 * The constructor adds a full-size VideoView to the container, looks the video up by resource
 * name, and either starts it or posts an error to whatever listener is set by then.
 * setMediaPlayerListener wires one SplashMediaListener to both completion and error of the
 * VideoView, and pause passes straight through.
 */
package com.ss.union.game.sdk.core.splashEffect.view.video;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.core.splashEffect.log.SplashEffectLog;

/**
 * Plays the brand video (raw resource lg_splash_effect_video) in the given container; without the
 * video it reports an error, which ends the splash.
 */
public class SplashVideoPlayer {
    private static final String VIDEO_NAME = "lg_splash_effect_video";

    private final VideoView videoView;
    /**
     * Null until setMediaPlayerListener; the posted error checks it and is dropped if still unset.
     */
    private SplashMediaListener listener;

    public SplashVideoPlayer(FrameLayout container) {
        Context context = container.getContext();
        videoView = new VideoView(context);
        container.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // getIdentifier returns 0 when the app package has no raw resource of this name.
        int rawId = context.getResources().getIdentifier(VIDEO_NAME, "raw", context.getPackageName());
        if (rawId == 0) {
            SplashEffectLog.error("splash video not found: " + VIDEO_NAME);
            // Posted, so the listener set right after creation gets the error.
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The player is null and both codes 0 here, so an onError override must
                        // not rely on its arguments.
                        listener.onError(null, 0, 0);
                    }
                }
            });
            return;
        }
        videoView.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId));
        videoView.start();
    }

    public void setMediaPlayerListener(SplashMediaListener listener) {
        this.listener = listener;
        videoView.setOnCompletionListener(listener);
        videoView.setOnErrorListener(listener);
    }

    public void pause() {
        videoView.pause();
    }
}
