/*
 * Keeps the given settings in a static field, replacing earlier ones, and logs the TextureView
 * choice when an open logger is set.
 */
package com.ss.union.game.sdk.core.video;

import com.ss.union.game.sdk.core.video.config.SSVideoInitConfig;

/**
 * Holds the video player settings given at SDK start.
 */
public class SSVideoManager {
    private static SSVideoInitConfig sConfig;

    public static void init(SSVideoInitConfig config) {
        sConfig = config;
        if (config != null && config.logger != null && config.logger.isOpen()) {
            config.logger.log("SSVideoManager", "init, useTextureView = " + config.useTextureView);
        }
    }
}
