/*
 * Immutable video settings: the Builder collects the context, the TextureView choice and the
 * logger, and build copies them into final fields.
 */
package com.ss.union.game.sdk.core.video.config;

import android.content.Context;

import com.ss.union.game.sdk.core.video.util.VideoLogUtils;

/**
 * Settings of the video player, built with {@link Builder}.
 */
public class SSVideoInitConfig {
    public final Context context;
    public final boolean useTextureView;
    public final VideoLogUtils.ILogger logger;

    /**
     * Values never set on the Builder stay null, or false for useTextureView.
     */
    private SSVideoInitConfig(Builder builder) {
        this.context = builder.context;
        this.useTextureView = builder.useTextureView;
        this.logger = builder.logger;
    }

    public static class Builder {
        private Context context;
        private boolean useTextureView;
        private VideoLogUtils.ILogger logger;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setUseTextureView(boolean useTextureView) {
            this.useTextureView = useTextureView;
            return this;
        }

        public Builder setLogger(VideoLogUtils.ILogger logger) {
            this.logger = logger;
            return this;
        }

        /**
         * Each call makes a new config from the Builder's current values, so later setter calls do
         * not change configs already built.
         */
        public SSVideoInitConfig build() {
            return new SSVideoInitConfig(this);
        }
    }
}
