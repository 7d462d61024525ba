/*
 * Shows one mediated splash ad over an Activity. It adds a full-screen translucent FrameLayout as
 * a separate application window and hands that container to the GMSplashAd. showSplashAd moves to
 * the main thread if needed, registers an SDK listener, adds the window, then asks the SDK to
 * render into it. Listener events go to the caller's InteractionCallback on the main thread and
 * are reported to AdEventLogger under the slot's codeID. Show failure, skip, dismissal, destroy
 * and a failed window add all lead into dismissSplashAd, whose destroyed flag makes window removal
 * and onAdDismiss happen once.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

/**
 * 开屏广告 SplashAd 实现
 */
public class SplashAdImpl implements LGMediationAdSplashAd {

    public static final String TAG = "LGMediationAdSplashAdImpl";

    // 开屏广告实例
    private GMSplashAd splashAd;

    private LGMediationAdSplashAd.InteractionCallback interactionCallback;
    private FrameLayout containerView; // 广告展示时的容器
    private Activity activity;
    private final LGMediationAdSplashAdDTO adDTO;

    // 关闭标识，保证关闭逻辑只执行一次
    private boolean destroyed = false;

    public SplashAdImpl(GMSplashAd splashAd, LGMediationAdSplashAdDTO adDTO) {
        this.splashAd = splashAd;
        this.adDTO = adDTO;
    }

    @Override
    public void showSplashAd(final Activity targetActivity) {
        if (null == targetActivity) {
            AdLogger.log("showSplashVideoAd() activity = null");
            return;
        }

        // Off the main thread the whole call is posted again and rerun there, so the view and
        // window work below only ever runs on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    showSplashAd(targetActivity);
                }
            });
            return;
        }

        AdLogger.log("showSplashVideoAd() start");

        // containerView is set below and never cleared, so only the first call on an instance gets
        // past this check; later calls log and return.
        if (null != containerView) {
            AdLogger.log("showSplashVideoAd() mContainerView != null");
            return;
        }
        // Kept so dismissSplashAd can remove the window through this Activity's WindowManager; it
        // is assigned before containerView, so it is non-null whenever the container is.
        activity = targetActivity;
        // Click, show, show-fail and skip are passed to whichever callback is set when the posted
        // task runs, while AdEventLogger is called at once on the SDK's calling thread with an
        // empty slot id if adDTO is null.
        splashAd.setAdSplashListener(new GMSplashAdListener() {
            @Override
            public void onAdClicked() {
                AdLogger.log("showSplashVideoAd() onAdClicked");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdClicked();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventLogger.reportClick(adDTO != null ? adDTO.codeID : "", "splash");

            }

            @Override
            public void onAdShow() {
                AdLogger.log("showSplashVideoAd() onAdShow");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShow();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                    }
                });
                AdEventLogger.reportShow(adDTO != null ? adDTO.codeID : "", "splash");
            }

            @Override
            public void onAdShowFail(final AdError error) {
                AdLogger.log("showSplashVideoAd() onAdShowFail code = " + error.code + "---message = " + error.message);
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdShowFail(error.code, error.message);
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                        // The window added for the ad would otherwise cover the game.
                        dismissSplashAd();
                    }
                });
                AdEventLogger.reportShowFail(adDTO != null ? adDTO.codeID : "", "splash", String.valueOf(error.code), error.message);
            }

            @Override
            public void onAdSkip() {
                AdLogger.log("showSplashVideoAd() onAdSkip");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        if (interactionCallback != null) {
                            interactionCallback.onAdSkip();
                        } else {
                            AdLogger.log("RewardVideoAd InteractionCallback is null");
                        }
                        // A skip also destroys the SDK ad; destroy ends in dismissSplashAd, so
                        // onAdDismiss follows onAdSkip.
                        destroy();
                    }
                });
                AdEventLogger.reportSkip(adDTO != null ? adDTO.codeID : "", "splash");
            }

            @Override
            public void onAdDismiss() {
                AdLogger.log("showSplashVideoAd() onAdDismiss");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        // If a skip already ran dismissSplashAd, the destroyed flag makes this a
                        // no-op, so onAdDismiss is not sent twice.
                        dismissSplashAd();
                    }
                });
                AdEventLogger.reportDismiss(adDTO != null ? adDTO.codeID : "", "splash");
            }
        });

        // 用 container 进行广告展示，作为窗口加到 Activity 之上
        containerView = new FrameLayout(targetActivity);
        // The container fills the whole window.
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // An application-level window over the Activity: translucent pixel format, status bar
        // hidden by FLAG_FULLSCREEN, sized to the whole screen.
        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        windowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT; // 广告铺满全屏
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            // addView can throw, for example when the Activity's window is no longer valid; the
            // catch turns any Throwable into a dismissal.
            targetActivity.getWindowManager().addView(containerView, windowParams);
            // showAd goes through the container's message queue instead of running inline, so it
            // runs on a later main-thread pass after addView has returned.
            containerView.post(new Runnable() {
                @Override
                public void run() {
                    splashAd.showAd(containerView);
                }
            });
            AdLogger.log("showSplashVideoAd() addView success");
        } catch (Throwable e) {
            AdLogger.log("showSplashVideoAd() addView error " + e.getMessage());
            // Marks the instance finished and fires onAdDismiss; removing the view that was never
            // added throws into the swallowed catch.
            dismissSplashAd();
        }
    }

    @Override
    public void setInteractionCallback(LGMediationAdSplashAd.InteractionCallback interactionCallback) {
        // Posted event tasks read this field when they run, so a callback set after showSplashAd
        // still receives later events.
        this.interactionCallback = interactionCallback;
    }


    /**
     * Any error from the SDK's destroy is ignored; repeated calls destroy the SDK ad again, but
     * the dismissal after it acts only the first time.
     */
    @Override
    public void destroy() {
        try {
            if (splashAd != null) {
                splashAd.destroy();
            }
        } catch (Throwable t) {
        }
        dismissSplashAd();
    }

    /**
     * destroyed is set before any work, so a second call from any path returns at once; removal
     * errors are swallowed and onAdDismiss is called directly on the current thread, not posted.
     */
    private void dismissSplashAd() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        try {
            if (containerView != null) {
                containerView.removeAllViews();
                activity.getWindowManager().removeView(containerView);
            }
        } catch (Throwable e) {
        }
        // Also sent when no window was ever added, for example when destroy runs before any show.
        if (interactionCallback != null) {
            interactionCallback.onAdDismiss();
        }
    }

    @Override
    public String getPreEcpm() {
        if (splashAd == null) {
            return "";
        }
        return splashAd.getPreEcpm();
    }
}
