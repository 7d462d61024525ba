/*
 * Declares the native feed ad contract. A caller can set native, video and dislike callbacks,
 * render the ad, show it in a container or on an activity at a given size, and destroy it.
 * getSlotId and getAdnName report which slot and network served the ad.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 信息流广告接口
 */
public interface LGMediationAdNativeAd extends LGMediationAdBaseAd {

    /**
     * 广告出现、点击、渲染的监听者
     */
    interface NativeCallback {
        void onAdClick();

        void onAdShow();

        /**
         * Receives the view that failed to render, together with the message and code.
         */
        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(float width, float height);
    }

    /**
     * 信息流视频播放监听者
     */
    interface VideoCallback {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(int code, String message);
    }

    /**
     * 不喜欢弹窗监听者
     */
    interface DislikeCallback {
        void onSelected(int position, String value);

        void onCancel();
    }

    void showNativeAd(ViewGroup container);

    void showNativeAd(Activity activity, int width, int height);

    void setNativeCallback(NativeCallback callback);

    boolean isReady();

    void destroy();

    void render();

    String getSlotId();

    String getAdnName();

    void setVideoCallback(VideoCallback videoCallback);

    void setDislikeCallback(Activity activity, DislikeCallback callback);
}
