/*
 * Wraps one GroMore native express ad. Both show paths take the express view from GroMore at call
 * time, detach it from its current parent because a view can have only one parent, and log and
 * skip when the container, activity or view is null. Each set*Callback method installs a listener
 * that forwards GroMore events, with AdError reduced to code and message; the callbacks passed in
 * must be non-null, since every event calls them directly. getSlotId reads the DTO's codeID and
 * getAdnName returns a fixed value.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMDislikeCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMVideoListener;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

/**
 * 信息流广告实现：渲染后把 GroMore 的模板视图放进容器
 */
public class NativeAdImpl implements LGMediationAdNativeAd {
    private final GMNativeAd nativeAd;
    private final LGMediationAdNativeAdDTO adDTO;

    public NativeAdImpl(GMNativeAd nativeAd, LGMediationAdNativeAdDTO adDTO) {
        this.nativeAd = nativeAd;
        this.adDTO = adDTO;
    }

    @Override
    public void showNativeAd(ViewGroup container) {
        // Detaching first lets the same view move from one container to another across repeated
        // shows.
        View expressView = detachExpressView();
        if (container == null || expressView == null) {
            AdLogger.log("native show, container or express view is null");
            return;
        }
        container.addView(expressView);
    }

    @Override
    public void showNativeAd(Activity activity, int width, int height) {
        // width and height are used directly as layout params with no margins; passing
        // MATCH_PARENT (-1) for both fills the content view.
        View expressView = detachExpressView();
        if (activity == null || expressView == null) {
            AdLogger.log("native show, activity or express view is null");
            return;
        }
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(expressView, new FrameLayout.LayoutParams(width, height));
    }

    private View detachExpressView() {
        // The view comes from GroMore on each call, so a null here skips the show with a log.
        View expressView = nativeAd.getExpressView();
        if (expressView != null && expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
        return expressView;
    }

    @Override
    public void setNativeCallback(final NativeCallback callback) {
        // The callback must be non-null; each event calls it without a check, and a later call
        // replaces this listener.
        nativeAd.setNativeAdListener(new GMNativeExpressAdListener() {
            @Override
            public void onAdClick() {
                callback.onAdClick();
            }

            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Arguments pass through in GroMore's order: view, message, code.
                callback.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(float width, float height) {
                callback.onRenderSuccess(width, height);
            }
        });
    }

    @Override
    public boolean isReady() {
        return nativeAd.isReady();
    }

    @Override
    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public void render() {
        nativeAd.render();
    }

    @Override
    public String getSlotId() {
        // Every ad from one loadNativeAd call shares this DTO, so they all report the same slot
        // ID.
        return adDTO.codeID;
    }

    @Override
    public String getAdnName() {
        // A fixed string; nothing from the wrapped ad is consulted.
        return "pangle";
    }

    @Override
    public void setVideoCallback(final VideoCallback videoCallback) {
        // videoCallback must be non-null, since each video event calls it directly.
        nativeAd.setVideoListener(new GMVideoListener() {
            @Override
            public void onVideoStart() {
                videoCallback.onVideoStart();
            }

            @Override
            public void onVideoPause() {
                videoCallback.onVideoPause();
            }

            @Override
            public void onVideoResume() {
                videoCallback.onVideoResume();
            }

            @Override
            public void onVideoCompleted() {
                videoCallback.onVideoCompleted();
            }

            @Override
            public void onVideoError(AdError adError) {
                // AdError is split into code and message for the caller.
                videoCallback.onVideoError(adError.code, adError.message);
            }
        });
    }

    @Override
    public void setDislikeCallback(Activity activity, final DislikeCallback callback) {
        // The dislike listener is registered against the given activity; callback must be
        // non-null.
        nativeAd.setDislikeCallback(activity, new GMDislikeCallback() {
            @Override
            public void onSelected(int position, String value) {
                callback.onSelected(position, value);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public String getPreEcpm() {
        return nativeAd.getPreEcpm();
    }
}
