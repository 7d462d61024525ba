package com.ss.union.game.sdk.core.video.util;

/**
 * Logging hook of the video player.
 */
public class VideoLogUtils {

    /**
     * Implementations decide where each line goes; the interface holds no state.
     */
    public interface ILogger {
        void log(String tag, String message);

        boolean isOpen();
    }
}
