/*
 * Loads a banner through the mediation service, sized from the per-code-ID configuration, and
 * keeps the ad object it gets back. It later shows that ad either inside a caller's ViewGroup or
 * at Activity coordinates worked out from the window's content view. doLoad reports to the load
 * listener that the base class passes in. doShow installs an interaction callback whose close and
 * show-failure paths end the show flow once, handing control to the inherited onShowSuccess, which
 * starts the next load. The ad object and the callback are shared by doShow, isReady and destroy,
 * so destroy can replay the close path after removing the ad.
 */
package com.ss.union.game.sdk.ad.opt.loader;

import android.app.Activity;
import android.view.ViewGroup;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.impl.LGMediationAdServiceImpl;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.listener.BannerShowListener;
import com.ss.union.game.sdk.ad.opt.log.AdSizeUtils;
import com.ss.union.game.sdk.ad.opt.log.OptAdLogger;
import com.ss.union.game.sdk.ad.session.AdSessionTracker;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

/**
 * 横幅广告实现类
 * <p>
 * 负责加载并展示 LGMediationAdBannerAd。
 */
public class BannerAd extends OptBannerAdBase {

    // 底层 SDK 的 Banner 广告对象
    private LGMediationAdBannerAd bannerAd;

    // 广告交互回调（向上层透传用户 UI 操作）
    private LGMediationAdBannerAd.InteractionCallback interactionCallback;

    public BannerAd(String codeId) {
        super(codeId);
    }

    /**
     * 加载横幅广告
     */
    @Override
    protected void doLoad(String codeId, Activity activity, LoadListener listener) {
        OptAdLogger.logOptAd(codeId, "LGOptBannerAd start load ad");

        // 从配置获取广告位宽高
        int width = LGOptAdConfigManager.getInstance().getRitBannerWidth(codeId);
        // Both sizes are read from configuration on every load, in configuration units.
        // AdSizeUtils turns them into pixels for the request and again for positioning at show
        // time.
        int height = LGOptAdConfigManager.getInstance().getRitBannerHeight(codeId);

        // A zero or negative size rejects the load before onStart, so the listener gets a failure
        // without a start and no request is sent.
        if (width <= 0 || height <= 0) {
            if (listener != null) {
                listener.onFailure(-99988, "banner ad width or height is error");
            }
            return;
        }

        // 构造底层 SDK 所需的请求 DTO
        LGMediationAdNativeBannerAdDTO request = buildRequest(codeId, activity, width, height);

        // onStart fires only after the size check passes and the request is built, just before the
        // asynchronous load begins.
        if (listener != null) {
            listener.onStart();
        }

        // 调用聚合广告服务发起加载
        LGMediationAdServiceImpl.getInstance().loadBannerAd(activity, request, new LGMediationAdService.MediationBannerAdListener() {
            // A load error leaves bannerAd as it was and only reports the code and message upward.
            @Override
            public void onError(int code, String message) {
                AdEventLogger.logLoadError(codeId, getAdType(), String.valueOf(code), message);
                OptAdLogger.logOptAd(codeId, "LGOptBannerAd load ad failure code = " + code + " msg = " + message);
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }

            @Override
            public void onBannerAdLoad(LGMediationAdBannerAd ad) {
                AdEventLogger.logLoadSuccess(codeId, getAdType());
                OptAdLogger.logOptAd(codeId, "LGOptBannerAd onBannerAdLoad");
                // The ad is stored before the listener is told, so code reacting to onSuccess
                // already sees the new ad. false means a fresh load, as opposed to the true the
                // base class passes when an ad was already ready.
                bannerAd = ad;
                if (listener != null) {
                    listener.onSuccess(false);
                }
            }
        });
    }

    /**
     * 展示横幅广告
     * 支持传入 ViewGroup（直接挂载），或者根据 location 计算坐标，或者使用请求中指定的坐标。
     */
    @Override
    protected void doShow(String codeId, LGOptMediationAdRequestBanner request, BannerShowListener showListener) {
        // Showing before any load has succeeded fails with -99997, and no session is tracked. When
        // the ad exists, AdSessionTracker.onAdShow is called right after the show call, whatever
        // the SDK's later show callback reports.
        if (bannerAd != null) {
            OptAdLogger.logOptAd(codeId, "LGOptBannerAd start show ad");

            // 设置交互监听器
            interactionCallback = new LGMediationAdBannerAd.InteractionCallback() {
                private boolean closed = false; // 防止重复关闭回调
                private boolean finished = false; // 防止重复结束展示流程

                @Override public void onAdOpened() {
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd onAdOpened");
                    if (showListener != null) {
                        showListener.onOpened();
                    }
                }

                @Override public void onAdLeftApplication() {
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd onAdLeftApplication");
                    if (showListener != null) {
                        showListener.onLeftApplication();
                    }
                }

                // The closed flag lets both a real SDK close and the replay from destroy report
                // only once. The close event, the listener's onClose, finishShow and the session
                // close therefore each happen at most once per callback.
                @Override public void onAdClosed() {
                    if (!closed) {
                        closed = true;
                        AdEventLogger.logClose(codeId, getAdType());
                        OptAdLogger.logOptAd(codeId, "LGOptBannerAd onAdClosed");
                        if (showListener != null) {
                            showListener.onClose();
                        }
                        // finishShow runs before the session tracker is told about the close, so
                        // the next load is already requested at that point.
                        finishShow();
                        // 通知 SessionTracker
                        AdSessionTracker.onAdClose(codeId);
                    }
                }

                @Override public void onAdClicked() {
                    AdEventLogger.logClick(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd onAdClicked");
                    if (showListener != null) {
                        showListener.onClick();
                    }
                }

                @Override public void onAdShow() {
                    AdEventLogger.logShow(codeId, getAdType());
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd onAdShow");
                    // Sets the base class's shown flag; it is cleared again when finishShow ends
                    // the flow.
                    markShown(); // 标记为已展示
                    if (showListener != null) {
                        showListener.onShow();
                    }
                }

                // A show failure ends the flow and triggers the reload, but it calls neither
                // onClose nor AdSessionTracker.onAdClose.
                @Override public void onAdShowFail(int code, String message) {
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd onAdShowFail code = " + code + " msg = " + message);
                    AdEventLogger.logShowError(codeId, getAdType(), String.valueOf(code), message);
                    if (showListener != null) {
                        showListener.onShowFailed(code, message);
                    }
                    finishShow();
                }

                // The finished flag is shared by the close and show-failure paths, so a failure
                // followed by a close still reloads only once.
                private void finishShow() {
                    if (!finished) {
                        finished = true;
                        // 显示流程结束，通知父类并发起下一次加载
                        onShowSuccess(request);
                    }
                }
            };
            // The callback is attached before show so that callbacks fired during show are caught.
            // It is also kept in a field so destroy can invoke its close path later.
            bannerAd.setInteractionCallback(interactionCallback);

            // 执行布局展示
            if (request.mBannerParent != null) {
                // 场景1：直接挂载到指定的 ViewGroup
                OptAdLogger.logOptAd(codeId, "LGOptBannerAd show ad, by ViewGroup");
                // A supplied parent ViewGroup takes precedence; location and the request's x/y are
                // then ignored.
                bannerAd.show(request.mBannerParent);
            } else {
                // 场景2：通过 Activity 进行绘制，需要计算坐标
                int x;
                int y;
                ViewGroup contentView;

                // 场景2.1：顶部绘制（居中，Y=0）
                if ((request.location == 1) && ((contentView = findContentView(request)) != null)) {
                    // Top placement centres the banner horizontally at y = 0. If location is 1 but
                    // no content view is found, the next branch's location check fails and the
                    // request's own x/y are used.
                    int measuredWidth = contentView.getMeasuredWidth();
                    int ritBannerWidth = AdSizeUtils.getBannerWidthPx(LGOptAdConfigManager.getInstance().getRitBannerWidth(codeId));
                    // Example: content width 1080 px and banner width 600 px give (1080 - 600) / 2
                    // = 240. Integer division drops an odd pixel, and a banner wider than the
                    // content gives a negative x.
                    x = (measuredWidth - ritBannerWidth) / 2;
                    y = 0;
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd show ad, top Activity, x= " + x + " y = " + y);
                    bannerAd.show(request.activity, x, y);
                }
                // 场景2.2：底部绘制（居中，Y=底部对齐）
                else if ((request.location == 2) && ((contentView = findContentView(request)) != null)) {
                    // Bottom placement needs both configured sizes, because the pixel height is
                    // derived from width and height together, as in buildRequest.
                    int realBannerWidth = LGOptAdConfigManager.getInstance().getRitBannerWidth(codeId);
                    int realBannerHeight = LGOptAdConfigManager.getInstance().getRitBannerHeight(codeId);

                    int measuredWidth = contentView.getMeasuredWidth();
                    int adWidth = AdSizeUtils.getBannerWidthPx(realBannerWidth);
                    x = (measuredWidth - adWidth) / 2;

                    int measuredHeight = contentView.getMeasuredHeight();
                    int adHeight = AdSizeUtils.getBannerHeightPx(realBannerWidth, realBannerHeight);
                    // Example: content height 1920 px and banner height 150 px give y = 1770, so
                    // the banner's bottom edge sits on the content's bottom edge.
                    y = measuredHeight - adHeight;

                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd show ad, bottom Activity, x= " + x + " y = " + y);
                    bannerAd.show(request.activity, x, y);
                }
                // 场景2.3：使用请求中指定的自定义坐标
                else {
                    // Reached for any location other than 1 or 2, or when the content view cannot
                    // be found.
                    OptAdLogger.logOptAd(codeId, "LGOptBannerAd show ad, by Activity");
                    bannerAd.show(request.activity, request.x, request.y);
                }
            }
            // 标记会话开始
            AdSessionTracker.onAdShow(codeId);
        } else {
            OptAdLogger.logOptAd(codeId, "LGOptBannerAd show ad failure, mAd is null");
            if (showListener != null) {
                showListener.onShowFailed(-99997, "mAd is null");
            }
        }
    }

    /**
     * 检查广告是否准备就绪
     */
    @Override
    public boolean isReady() {
        // An ad that is stored but that the SDK reports as not ready counts as not ready, so
        // loadAd in the base class goes on to request a new one.
        return bannerAd != null && bannerAd.isReady();
    }

    /**
     * 构造 SDK 请求参数
     */
    private LGMediationAdNativeBannerAdDTO buildRequest(String codeID, Activity activity, int width, int height) {
        // The popup and close-button flags are fixed to true for every banner request. The
        // expected image size uses the same pixel conversion as the show-time positioning, so the
        // layout maths matches the requested size.
        LGMediationAdNativeBannerAdDTO request = new LGMediationAdNativeBannerAdDTO();
        request.context = activity;
        request.codeID = codeID;
        request.isPopDownLoadWindow = true;
        request.allowShowCloseBtn = true;
        // 期望图片尺寸
        int adWidth = AdSizeUtils.getBannerWidthPx(width);
        int adHeight = AdSizeUtils.getBannerHeightPx(width, height);
        request.expectedImageSize = new LGMediationAdBaseConfigAdDTO.ExpectedImageSize(adWidth, adHeight);
        return request;
    }

    @Override
    public void destroy() {
        // Removes the ad and clears the field so isReady turns false, then replays onAdClosed.
        // That delivers onClose, ends the flow with a reload and closes the session, unless a
        // close was already handled. If the ad was never shown, there is no callback to replay.
        if (bannerAd != null) {
            OptAdLogger.logOptAd(getAdCodeId(), "LGOptBannerAd remove success");
            bannerAd.remove();
            bannerAd = null;
            if (interactionCallback != null) {
                interactionCallback.onAdClosed();
            }
        } else {
            OptAdLogger.logOptAd(getAdCodeId(), "LGOptBannerAd remove failure, mAd is null");
        }
    }

    /**
     * 获取 Window 的内容视图。
     */
    private ViewGroup findContentView(LGOptMediationAdRequestBanner request) {
        // Returns null when any link from Activity to decor view is missing; the caller then falls
        // back to the request's coordinates.
        if (request.activity == null || request.activity.getWindow() == null || request.activity.getWindow().getDecorView() == null) {
            return null;
        }
        return request.activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
