/*
 * Wraps one Baidu express ad response as a client-bidding native view. The constructor registers
 * interaction, privacy and dislike listeners on the response and forwards clicks, exposure, render
 * results and dislike choices to the base class callbacks. Getters read style, action type, title,
 * description, eCPM and readiness from the response, and fall back to unknown, empty, zero or
 * false when it is null. Rendering is started by renderInUIThread and completes through the render
 * listener, and the bid outcome is passed back to the response after the auction.
 */
package com.ss.union.game.sdk.ad.bd;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ExpressAdData;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.Map;

public class BdNativeExpressAdView extends CBLGNativeExpressAdView {


    private ExpressResponse expressResponse;
    private String ritId;
    private Context context;
    private CBNativeExpressAdRequestBean requestBean;

    /**
     * The id arrives already suffixed with the ad's index by BdNativeExpressAd and is used both in
     * logs and for the win price.
     */
    public BdNativeExpressAdView(Context context, String ritId, ExpressResponse expressResponse, CBNativeExpressAdRequestBean requestBean) {
        this.expressResponse = expressResponse;
        this.context = context;
        this.ritId = ritId;
        this.requestBean = requestBean;
        // Listeners are only attached to a non-null response; with null, no callbacks ever fire
        // and every getter returns its fallback.
        if (expressResponse != null) {
            expressResponse.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                @Override
                public void onAdClick() {
                    logInfo("onAdClick");
                    callNativeAdClick();
                }

                @Override
                public void onAdExposed() {
                    logInfo("onAdShow");
                    callNativeAdShow();
                }

                @Override
                public void onAdUnionClick() {
                    logInfo("onAdUnionClick");

                }

                @Override
                public void onAdRenderFail(View view, String reason, int code) {
                    logInfo("onAdRenderFail view = " + view + "---reason = " + reason + "---code = " + code);
                    callNativeRenderFail(view, reason, code);
                }

                @Override
                public void onAdRenderSuccess(View view, float width, float height) {
                    logInfo("onAdRenderSuccess view = " + view + "---width = " + width + "---height = " + height);
                    // Render success forwards only width and height, leaving out the view the SDK
                    // reports.
                    callNativeRenderSuccess(width, height);
                }
            });


            expressResponse.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                @Override
                public void adDownloadWindowShow() {
                    logInfo("adDownloadWindowShow");
                }

                @Override
                public void adDownloadWindowClose() {
                    logInfo("adDownloadWindowClose");
                }

                @Override
                public void onADPrivacyClick() {
                    logInfo("onADPrivacyClick");
                }

                @Override
                public void onADPermissionShow() {
                    logInfo("onADPermissionShow");
                }

                @Override
                public void onADPermissionClose() {
                    logInfo("onADPermissionClose");
                }
            });

            expressResponse.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                @Override
                public void onDislikeWindowShow() {
                    logInfo("onDislikeWindowShow");
                }

                @Override
                public void onDislikeItemClick(String reason) {
                    logInfo("onDislikeItemClick reason = " + reason);
                    // One dislike choice fires both base callbacks, and -1 is passed as the index
                    // because the listener gives only a reason text.
                    callNativeAdDislikeClick(reason);
                    callNativeAdDislikeOnSelect(-1, reason);
                }

                @Override
                public void onDislikeWindowClose() {
                    logInfo("onDislikeWindowClose");
                }
            });
        } else {
            logInfo("BDNativeExpressAdView error, nativeResponse is null");
        }
    }

    @Override
    public AdImageMode getAdImageMode() {
        // Only the listed style codes are mapped; any other code, and a null response, yield
        // IMAGE_MODE_UNKNOWN.
        AdImageMode imageMode = AdImageMode.IMAGE_MODE_UNKNOWN;
        if (expressResponse != null) {
            int styleType = expressResponse.getStyleType();
            if (styleType == 28 || styleType == 29 || styleType == 30) {
                imageMode = AdImageMode.IMAGE_MODE_LARGE_IMG;
            } else if (styleType == 33 || styleType == 34) {
                imageMode = AdImageMode.IMAGE_MODE_SMALL_IMG;
            } else if (styleType == 35 || styleType == 36) {
                imageMode = AdImageMode.IMAGE_MODE_GROUP_IMG;
            } else if (styleType == 37) {
                imageMode = AdImageMode.IMAGE_MODE_VIDEO;
            } else if (styleType == 41) {
                imageMode = AdImageMode.IMAGE_MODE_VIDEO_VERTICAL;
            } else {
                imageMode = AdImageMode.IMAGE_MODE_UNKNOWN;
            }
        }
        logInfo("getAdImageMode = " + imageMode);
        return imageMode;
    }

    @Override
    public InteractionType getInteractionType() {
        InteractionType interactionType = InteractionType.INTERACTION_TYPE_UNKNOWN;
        if (expressResponse != null) {
            //0表示未知，1表示浏览网页，2表示下载应用
            int actionType = expressResponse.getAdActionType();
            // Every action code other than 1 or 2 falls to unknown.
            if (actionType == 1) {
                interactionType = InteractionType.INTERACTION_TYPE_LANDING_PAGE;
            } else if (actionType == 2) {
                interactionType = InteractionType.INTERACTION_TYPE_DOWNLOAD;
            } else {
                interactionType = InteractionType.INTERACTION_TYPE_UNKNOWN;
            }
        }
        logInfo("getInteractionType = " + interactionType);
        return interactionType;
    }

    @Override
    public String getDescription() {
        String description = null;
        if (expressResponse != null) {
            ExpressAdData expressAdData = expressResponse.getAdData();
            if (expressAdData != null) {
                description = expressAdData.getDesc();
            }
        }
        logInfo("getDescription = " + description);
        // The log shows null when nothing was found, but callers always receive a string, which is
        // empty in that case; getTitle below behaves the same way.
        if (description == null) {
            description = "";
        }
        return description;
    }

    @Override
    public String getTitle() {
        String title = null;
        if (expressResponse != null) {
            ExpressAdData expressAdData = expressResponse.getAdData();
            if (expressAdData != null) {
                title = expressAdData.getTitle();
            }
        }
        logInfo("getTitle = " + title);
        if (title == null) {
            title = "";
        }
        return title;
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        if (expressResponse != null) {
            try {
                // The eCPM level comes as text: "12.5" gives 12.5, while text that is not a number
                // is caught and leaves 0.
                ecpm = Double.parseDouble(expressResponse.getECPMLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        logInfo("getECPM = " + ecpm);
        // A parsed negative value such as "-3" is clamped to 0 before returning.
        if (ecpm < 0)
            ecpm = 0;
        return ecpm;
    }

    @Override
    protected void renderInUIThread() {
        logInfo("renderInUIThread");
        if (expressResponse != null) {
            // The outcome arrives later through onAdRenderSuccess or onAdRenderFail on the
            // listener set in the constructor.
            expressResponse.render();
        } else {
            // Without a response there is nothing to render, so failure is reported right away
            // with code -99999 and no view.
            callNativeRenderFail(null, "渲染失败", -99999);
        }
    }

    @Override
    public boolean hasDislike() {
        // Returns true regardless of the response; choices are delivered through the dislike
        // listener set in the constructor.
        return true;
    }

    @Override
    public View getExpressView() {
        View view = null;
        if (expressResponse != null) {
            view = expressResponse.getExpressAdView();
        }
        return view;
    }




    @Override
    public boolean isReadyStatus() {
        boolean isReady = false;
        if (expressResponse != null) {
            // Readiness is whatever the SDK reports as ad availability, and a null response counts
            // as not ready.
            isReady = expressResponse.isAdAvailable();
        }
        logInfo("isReady = " + isReady);
        return isReady;
    }

    @Override
    public void receiveBidResultInUIThread(boolean isWin, double price, int lossReason, Map<String, Object> extMap) {
        logInfo("receiveBidResult = " + isWin);

        if (expressResponse != null) {
            if (isWin) {
                // A win reports a price string that BDBiddingResultUtils derives from this view's
                // id and getECPM(), not from the price argument.
                expressResponse.biddingSuccess(String.valueOf(BDBiddingResultUtils.getWinECpm(ritId, getECPM())));
            } else {
                // A loss passes lossReason through BDBiddingResultUtils to get the value given to
                // biddingFail.
                expressResponse.biddingFail(BDBiddingResultUtils.getFailReason(lossReason));

            }
        }else{
            logInfo("receiveBidResultInUIThread BDNativeExpressAdView is null");
        }

    }

    /**
     * Returns the indexed id given to the constructor, such as "p1_0", rather than the raw
     * placement id.
     */
    @Override
    public String getLGCustomRitId() {
        return ritId;
    }




    /**
     * 测量广告大小，如果不规则的话，AutoHeight
     *
     * @param view 广告
     */
    private MeasuredSize measureAdSize(CBNativeExpressAdRequestBean requestBean, View view) {
        // Starts as MATCH_PARENT by WRAP_CONTENT, which is what the method returns if measuring
        // throws before a size is built.
        MeasuredSize measuredSize = new MeasuredSize();
        try {
            //优先按照拉取广告的尺寸来计算
            if (requestBean.expectWidth > 0 && requestBean.expectHeight > 0) {
                // When both expected sides are positive, the view is measured exactly at that size
                // and the height is then rescaled from the measured aspect ratio, so a view
                // measured at 600 by 400 keeps 600 by 400.
                view.measure(View.MeasureSpec.makeMeasureSpec(requestBean.expectWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(requestBean.expectHeight, View.MeasureSpec.EXACTLY));
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();

                int exactlyWidth = requestBean.expectWidth;
                int autoHeight = (int) (exactlyWidth * 1.0 * measuredHeight / measuredWidth);
                measuredSize = new MeasuredSize();
                measuredSize.width = exactlyWidth;
                measuredSize.height = autoHeight;

                logInfo("measureAd 1 measureWidth = " + measuredWidth + " measureHeight = " + measuredHeight);
                logInfo("measureAd 1 ExactlyWidth = " + exactlyWidth + " ExactlyHeight = " + autoHeight);
            } else {
                // Otherwise the view is measured at 1080 wide and at most 1920 high; if it
                // measures 1080 by 540 while expectWidth is 600 and expectHeight is 0, the width
                // stays 600 and the height becomes 600 * 540 / 1080 = 300.
                view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                int measuredWidth = view.getMeasuredWidth();
                int measuredHeight = view.getMeasuredHeight();

                // An unset width takes the measured one, so the size is never zero or negative.
                int exactlyWidth = requestBean.expectWidth > 0 ? requestBean.expectWidth : measuredWidth;
                // The cast to int truncates any fraction, so 600 * 500 / 1080 = 277.8 becomes 277.
                int autoHeight = (int) (exactlyWidth * 1.0 * measuredHeight / measuredWidth);
                measuredSize = new MeasuredSize();
                measuredSize.width = exactlyWidth;
                measuredSize.height = autoHeight;

                logInfo("measureAd 2 measureWidth = " + measuredWidth + " measureHeight = " + measuredHeight);
                logInfo("measureAd 2 ExactlyWidth = " + exactlyWidth + " AutoHeight = " + autoHeight);
            }
        } catch (Throwable e) {
            // Any failure, such as a null view or bean, is logged and reported as a render failure
            // with code -99999, and the method still returns a size.
            logInfo("measureAd fail \n" + Log.getStackTraceString(e));
            callNativeRenderFail(view, "渲染失败", -99999);
        }
        return measuredSize;
    }

    /**
     * Logs under the view tag with the indexed id, and only when debug logging is on.
     */
    private void logInfo(String content) {
        BdLogger.logDebug("BDNativeExpressAdView", ritId, content);
    }

    /**
     * Width and height default to the layout constants for match-parent and wrap-content, and are
     * used when no measured size replaces them.
     */
    private static class MeasuredSize {
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
