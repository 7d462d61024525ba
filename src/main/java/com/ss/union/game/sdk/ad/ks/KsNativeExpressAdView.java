/*
 * Wraps a KsFeedAd as a client-bidding native express ad view. The constructor registers a
 * listener that forwards clicks, shows and dislikes to the base class callbacks. The getters
 * translate the feed ad's numeric material and interaction codes into the base class enums.
 * Rendering takes the feed view, measures it against the request's expected size, and reports
 * either success with a width and height or a failure. Bid outcomes are passed back to the feed
 * ad, with prices and loss codes converted by BidPriceUtil.
 */
package com.ss.union.game.sdk.ad.ks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsFeedAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;

import java.util.Map;

public class KsNativeExpressAdView extends CBLGNativeExpressAdView {
    private final Context context;
    /**
     * The same ritId is returned by getLGCustomRitId, passed to the BidPriceUtil conversions and
     * attached to every log line.
     */
    private final String ritId;
    /**
     * Supplies expectWidth and expectHeight to measureExpressView.
     */
    private final CBNativeExpressAdRequestBean requestBean;
    private final KsFeedAd feedAd;

    public KsNativeExpressAdView(Context context, String ritId, KsFeedAd feedAd, CBNativeExpressAdRequestBean requestBean) {
        this.requestBean = requestBean;
        this.context = context;
        this.ritId = ritId;
        this.feedAd = feedAd;
        // feedAd is dereferenced here before any null check, so the constructor needs a non-null
        // ad; the later null checks only guard the getters.
        feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                logMessage("onAdClicked");
                callNativeAdClick();
            }

            @Override
            public void onAdShow() {
                logMessage("onAdShow");
                callNativeAdShow();
            }

            @Override
            public void onDislikeClicked() {
                logMessage("onDislikeClicked");
                // The feed ad reports no dislike reason, so a fixed message is sent to both
                // dislike callbacks, with -1 as the selected index.
                callNativeAdDislikeClick("ks信息流模板dislike接口无关闭原因");
                callNativeAdDislikeOnSelect(-1,"ks信息流模板dislike接口无关闭原因");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                logMessage("onDownloadTipsDialogShow");
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                logMessage("onDownloadTipsDialogDismiss");
            }
        });
    }

    @Override
    public AdImageMode getAdImageMode() {
        // Stays unknown when feedAd is null. Codes 1, 2 and 3 map to video, large image and group
        // image; any other code maps to unknown.
        AdImageMode imageMode = CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_UNKNOWN;
        if (feedAd != null) {
            int materialType = feedAd.getMaterialType();
            switch (materialType) {
                case 1:// 视频
                    imageMode = CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_VIDEO;
                    break;
                case 2: // 大图
                    imageMode = CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_LARGE_IMG;
                    break;
                case 3: // 组图
                    imageMode = CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_GROUP_IMG;
                    break;
                default:
                    imageMode = CBLGNativeExpressAdView.AdImageMode.IMAGE_MODE_UNKNOWN;
                    break;
            }
        }
        logMessage("getAdImageMode = " + imageMode);
        return imageMode;
    }

    @Override
    public InteractionType getInteractionType() {
        InteractionType interactionType = CBLGNativeExpressAdView.InteractionType.INTERACTION_TYPE_UNKNOWN;
        if (feedAd != null) {
            // Code 1 maps to download, code 2 maps to browser, and anything else maps to unknown.
            int interactionTypeCode = feedAd.getInteractionType();
            switch (interactionTypeCode) {
                case 1:// APP
                    interactionType = CBLGNativeExpressAdView.InteractionType.INTERACTION_TYPE_DOWNLOAD;
                    break;
                case 2: // H5
                    interactionType = CBLGNativeExpressAdView.InteractionType.INTERACTION_TYPE_BROWSER;
                    break;
                default:
                    interactionType = CBLGNativeExpressAdView.InteractionType.INTERACTION_TYPE_UNKNOWN;
                    break;
            }
        }
        logMessage("getInteractionType = " + interactionType);
        return interactionType;
    }

    @Override
    public String getTitle() {
        // No title or description is exposed, so both getters return null.
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public double getECPM() {
        double price = 0;
        if (feedAd != null) {
            price = feedAd.getECPM();
        }
        logMessage("getECPM = " + price);
        // A negative eCPM is clamped to 0. For example, a raw -1 is logged as -1, but 0 is
        // returned and also used as the winning bid price.
        return price < 0 ? 0 : price;
    }

    @Override
    public boolean hasDislike() {
        // Always true, which matches the dislike forwarding set up in the constructor.
        return true;
    }


    @Override
    protected void renderInUIThread() {
        logMessage("renderInUIThread");
        // A null view fails with code -99999. Measurement failures are reported inside
        // measureExpressView instead.
        View expressView = getExpressView();
        if (expressView != null) {
            RenderSize renderSize = measureExpressView(requestBean, expressView);
            // If measuring throws, measureExpressView has already reported a failure and returns
            // null.
            if (renderSize != null) {
                callNativeRenderSuccess(renderSize.width, renderSize.height);
            }
        } else {
            callNativeRenderFail(null, "渲染失败", -99999);
        }
    }

    @Override
    public View getExpressView() {
        View view = null;
        if (feedAd != null) {
            view = feedAd.getFeedView(context);
        }
        return view;
    }

    @Override
    public void receiveBidResultInUIThread(boolean success, double winBidPrice, int loseReason, Map<String, Object> extraInfo) {
        logMessage("receiveBidResult = " + success);
        if (feedAd != null) {
            if (success) {
                // On a win, this ad's own clamped eCPM is converted for ritId. On a loss, the loss
                // reason becomes a KS loss code, and the winning price is wrapped into a failure
                // reason.
                feedAd.setBidEcpm(BidPriceUtil.toKsEcpm(ritId, getECPM()));
            } else {
                feedAd.reportAdExposureFailed(BidPriceUtil.toKsLossCode(loseReason), BidPriceUtil.buildFailedReason(ritId, winBidPrice));
            }
        } else {
            logMessage("receiveBidResultInUIThread KSNativeExpressAdView is null");
        }
    }

    @Override
    public boolean isReadyStatus() {
        // Always reports ready; no load state is tracked here.
        return true;
    }

    @Override
    public String getLGCustomRitId() {
        return ritId;
    }

    private RenderSize measureExpressView(CBNativeExpressAdRequestBean requestBean, View express) {
        RenderSize renderSize = new RenderSize();
        try {
            int measureWidth;
            int measureHeight;
            // If either expected dimension is unset (zero or below), the view is measured at
            // exactly 1080 wide and at most 1920 high, and the height is scaled to keep the
            // measured aspect ratio.
            if (requestBean.expectWidth <= 0 || requestBean.expectHeight <= 0) {
                express.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                measureWidth = express.getMeasuredWidth();
                measureHeight = express.getMeasuredHeight();
                // An unset width takes the measured one, so the size is never zero or negative.
                int exactlyWidth = requestBean.expectWidth > 0 ? requestBean.expectWidth : measureWidth;
                // Example: expectWidth 720, expectHeight 0, and a measured size of 1080x540 give a
                // width of 720 and a height of 720*540/1080 = 360.
                int autoHeight = (int) ((exactlyWidth * 1.0 * measureHeight) / measureWidth);
                renderSize = new RenderSize();
                renderSize.width = exactlyWidth;
                renderSize.height = autoHeight;
                logMessage("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logMessage("measureAd 2 ExactlyWidth = " + exactlyWidth + " AutoHeight = " + autoHeight);
            } else {
                // With both dimensions given, the view is measured exactly at them, but the
                // reported height is recomputed from the measured ratio instead of being taken
                // from expectHeight.
                express.measure(View.MeasureSpec.makeMeasureSpec(requestBean.expectWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(requestBean.expectHeight, View.MeasureSpec.EXACTLY));
                measureWidth = express.getMeasuredWidth();
                measureHeight = express.getMeasuredHeight();
                int exactlyWidth = requestBean.expectWidth;
                // Example: expect 600x400 and a measured 600x400 give a height of 600*400/600 =
                // 400.
                int exactlyHeight = (int) ((exactlyWidth * 1.0 * measureHeight) / measureWidth);
                renderSize = new RenderSize();
                renderSize.width = exactlyWidth;
                renderSize.height = exactlyHeight;
                logMessage("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logMessage("measureAd 1 ExactlyWidth = " + exactlyWidth + " ExactlyHeight = " + exactlyHeight);
            }
        } catch (Throwable e) {
            logMessage("measureAd fail \n" + Log.getStackTraceString(e));
            callNativeRenderFail(express, "渲染失败", -99999);
            return null;
        }
        return renderSize;
    }

    /**
     * Holds the size passed to callNativeRenderSuccess. Both measuring branches set width and
     * height explicitly.
     */
    private static class RenderSize {
        /**
         * The defaults are the MATCH_PARENT and WRAP_CONTENT markers.
         */
        public int width = ViewGroup.LayoutParams.MATCH_PARENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void logMessage(String message) {
        // Tags every log line with this class's tag and the ritId.
        KsLogger.log("KSNativeExpressAdView", ritId, message);
    }
}
