/*
 * Loads a full-screen interstitial through the mediation service and plays it in the request's
 * Activity. doLoad stores the ad from either the load or the cached callback, but reports only the
 * load result to the listener. doShow installs a callback whose close, skip, show-failure and
 * video-error paths all end the show flow at most once through the inherited onShowSuccess, which
 * starts the next load. Show failures and video errors share one guard, so the listener hears at
 * most one failure per show.
 */
package com.ss.union.game.sdk.ad.opt.loader;

import android.app.Activity;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.listener.InterstitialShowListener;
import com.ss.union.game.sdk.ad.opt.log.OptAdLogger;
import com.ss.union.game.sdk.ad.session.AdSessionTracker;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;

/**
 * 全屏互动广告实现类
 * <p>负责加载并展示底层 SDK 的全屏广告。</p>
 */
public class InterstitialFullAd extends OptAdBase<LGOptMediationAdRequestInterstitialFull, InterstitialShowListener> {

    // 底层 SDK 的具体广告对象
    private LGMediationAdInterstitialFullAd interstitialAd;

    public InterstitialFullAd(String codeId) {
        super(codeId);
    }

    /**
     * 执行具体的广告加载逻辑
     */
    @Override
    protected void doLoad(String codeId, Activity activity, LoadListener listener) {
        OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd start load ad");

        // 根据 AdCodeId 构建请求
        LGMediationAdInterstitialFullAdDTO request = buildRequest(codeId, activity);

        if (listener != null) {
            listener.onStart();
        }

        // 调用聚合广告服务发起加载
        LGMediationAdServiceImpl.getInstance().loadInterstitialFullAd(activity, request, new LGMediationAdService.MediationInterstitialFullAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error leaves any previously stored ad in place and only reports upward.
                AdEventLogger.logLoadError(codeId, getAdType(), String.valueOf(code), message);
                OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd load ad failure code = " + code + " msg = " + message);
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }

            @Override
            public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
                AdEventLogger.logLoadSuccess(codeId, getAdType());
                OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onInterstitialFullAdLoad");
                // The ad is stored before onSuccess(false) so the listener already sees it; false
                // marks a fresh load.
                interstitialAd = ad;
                if (listener != null) {
                    listener.onSuccess(false);
                }
            }

            @Override
            public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
                // The cached callback refreshes the stored ad but calls no listener. The base
                // class learns the load result, and clears its loading flag, only through
                // onSuccess or onError.
                AdEventLogger.logCached(codeId, getAdType());
                interstitialAd = ad;
                OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onInterstitialFullCached");
            }
        });
    }

    /**
     * 执行具体的广告展示逻辑
     */
    @Override
    protected void doShow(String codeId, LGOptMediationAdRequestInterstitialFull request, InterstitialShowListener showListener) {
        // Showing before a load has succeeded fails with -99997 and starts no session.
        if (interstitialAd != null) {
            OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd start show ad");

            // 设置交互监听器
            interstitialAd.setInteractionCallback(new LGMediationAdInterstitialFullAd.InteractionCallback() {
                // Guards only against a repeated failure report, so a play error after a show
                // failure is not reported twice.
                private boolean showFailureReported = false; // 标记是否已回调展示失败，防止重复回调
                private boolean finished = false; // 标记展示流程是否结束

                @Override
                public void onInterstitialFullShow() {
                    AdEventLogger.logShow(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onInterstitialFullShow");
                    // Sets the base class's shown flag, which onShowSuccess clears when the flow
                    // ends.
                    markShown(); // 通知父类状态
                    if (showListener != null) {
                        showListener.onShow();
                    }
                }

                @Override
                public void onInterstitialFullShowFail(int code, String message) {
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onInterstitialFullShowFail code = " + code + " msg = " + message);
                    // Reports the failure once, then ends the flow so the next load starts.
                    notifyShowFailure(codeId, code, message);
                    finishShow(); // 展示失败需要进入下一步流程（加载新广告）
                }

                @Override
                public void onInterstitialFullClick() {
                    AdEventLogger.logClick(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onInterstitialFullClick");
                    if (showListener != null) {
                        showListener.onClick();
                    }
                }

                @Override
                public void onInterstitialFullClosed() {
                    // Close has no guard of its own, so every close callback reaches the listener
                    // and the session tracker. finishShow still reloads only once.
                    AdEventLogger.logClose(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onInterstitialFullClosed");
                    if (showListener != null) {
                        showListener.onClose();
                    }
                    finishShow(); // 广告关闭，展示流程结束
                    AdSessionTracker.onAdClose(codeId);
                }

                @Override
                public void onVideoComplete() {
                    AdEventLogger.logVideoComplete(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onVideoComplete");
                }

                @Override
                public void onVideoError() {
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onVideoError");
                    // A playback error is surfaced as failure -99997 through the same guard. It is
                    // dropped if a show failure was already reported for this show.
                    notifyShowFailure(codeId, -99997, "ad video play error");
                    finishShow();
                }

                @Override
                public void onSkippedVideo() {
                    AdEventLogger.logSkip(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd onSkippedVideo");
                    if (showListener != null) {
                        showListener.onSkippedVideo();
                    }
                    // A skip ends the flow, so a later close finds finished already set and does
                    // not reload a second time.
                    finishShow();
                }

                private void notifyShowFailure(String codeId, int code, String message) {
                    // The show error event is logged whether or not a listener is set.
                    if (!showFailureReported) {
                        showFailureReported = true;
                        if (showListener != null) {
                            showListener.onShowFailed(code, message);
                        }
                        AdEventLogger.logShowError(codeId, getAdType(), String.valueOf(code), message);
                    }
                }

                /**
                 * 流程结束统一处理
                 */
                private void finishShow() {
                    // The finished flag is shared by the close, skip, show-failure and video-error
                    // paths, so onShowSuccess and its reload run once per show.
                    if (!finished) {
                        finished = true;
                        onShowSuccess(request);
                    }
                }
            });

            // 执行展示，必须传入 Activity
            interstitialAd.showInterstitialFullAd(request.activity);
            // The session is marked as started as soon as the show call returns, not when
            // onInterstitialFullShow arrives.
            AdSessionTracker.onAdShow(codeId);
        } else {
            OptAdLogger.logOptAd(codeId, "LGOptInterstitialFullAd show ad failure, mAd is null");
            if (showListener != null) {
                showListener.onShowFailed(-99997, "mAd is null");
            }
        }
    }

    /**
     * 检查广告是否准备好可以展示
     */
    @Override
    public boolean isReady() {
        // Both a stored ad and the SDK's own readiness are required; otherwise loadAd requests a
        // new ad.
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * 构造 SDK 所需的请求参数对象
     */
    private LGMediationAdInterstitialFullAdDTO buildRequest(String codeID, Activity activity) {
        LGMediationAdInterstitialFullAdDTO request = new LGMediationAdInterstitialFullAdDTO();
        request.context = activity;
        request.codeID = codeID;
        // 使用设备ID作为 userID
        request.userID = AppLogManager.getInstance().getDid();
        // 根据屏幕方向适配视频播放方向
        request.videoPlayOrientation = ActivityUtils.isLandscape(request.context) ? 2 : 1;
        request.isPopDownLoadWindow = true;
        return request;
    }

    @Override
    public String getAdType() { return "interstitialfull"; }
}
