package com.ss.union.game.sdk.core.splashEffect.view.video;

import android.media.MediaPlayer;

/**
 * Completion and error of the splash video; subclasses override what they need.
 */
public class SplashMediaListener implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so VideoView shows no error dialog of its own.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
