/*
 * Loads native express ads from the platform SDK for a slot and wraps each returned view in a
 * shared wrapper type for the client-bidding layer. loadAd works out the request size, creates an
 * SDK loader with an anonymous listener, and starts the load with the requested count. The
 * listener keeps a map from each SDK view to its wrapper, filled in onADLoaded, so that later
 * render, exposure, click and close callbacks reach the right wrapper. A callback for a view that
 * is not in the map is ignored. Load failures go to callAdLoadFailed, and a render success reports
 * a size that measureAdSize measures and scales.
 */
package com.ss.union.game.sdk.ad.ylh;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each load overwrites posId, and every log line and wrapper id reads it when the call runs, not
 * when the load began.
 */
public class YlhNativeExpressAd extends ICBNativeExpressAd {
    private String posId;
    
    /**
     * Entry point called by the base class; the request object must be a
     * CBNativeExpressAdRequestBean or the cast throws.
     */
    @Override
    protected void loadInThread(Context context, Object adRequestBean) {
        loadAd(context, (CBNativeExpressAdRequestBean) adRequestBean);
    }
    
    /**
     * Returns as soon as the load starts; results arrive only through the listener callbacks.
     */
    protected void loadAd(Context context, final CBNativeExpressAdRequestBean ylhNativeExpressAdRequestBean) {
        posId = ylhNativeExpressAdRequestBean.ritId;
        logMessage("start load expectWidth = " + ylhNativeExpressAdRequestBean.expectWidth + " expectHeight = " + ylhNativeExpressAdRequestBean.expectHeight + " adCount = " + ylhNativeExpressAdRequestBean.adCount);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, calculateAdSize(ylhNativeExpressAdRequestBean), ylhNativeExpressAdRequestBean.ritId, new NativeExpressAD.NativeExpressADListener() {
            // A new map is created on each load, because each loadAd builds its own listener, so
            // views from different loads never share a map.
            private Map<NativeExpressADView, CBLGNativeExpressAdView> adViewMap = new HashMap<>();
            
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                logMessage("onADLoaded");
                // This list is passed to callAdLoaded even when it is empty, for example when list
                // is null, so the caller always receives a result.
                List<CBLGNativeExpressAdView> ylhNativeExpressAdData = new ArrayList<>();
                if (list != null) {
                    // The index counts only non-null views, so ids stay consecutive: a list of
                    // [view, null, view] for slot 123 gives 123_0 and 123_1.
                    int i = 0;
                    for (NativeExpressADView nativeExpressADView : list) {
                        if (nativeExpressADView != null) {
                            final YlhNativeExpressAdView ylhNativeExpressAdView = new YlhNativeExpressAdView(nativeExpressADView, posId + "_" + i);
                            adViewMap.put(nativeExpressADView, ylhNativeExpressAdView);
                            ylhNativeExpressAdData.add(ylhNativeExpressAdView);
                            i++;
                        }
                    }
                }
                // This size counts null entries too, so it can be larger than the number of
                // wrappers passed on.
                logMessage("onADLoaded size = " + (list == null ? 0 : list.size()));
                callAdLoaded(ylhNativeExpressAdData);
            }
            
            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                logMessage("onRenderFail");
                // Views that are not in the map, such as ones already closed, get no render
                // callback.
                CBLGNativeExpressAdView ylhNativeExpressAdView = adViewMap.get(nativeExpressADView);
                if (ylhNativeExpressAdView != null) {
                    ylhNativeExpressAdView.callNativeRenderFail(nativeExpressADView, CBAdErrorCode.RENDER_FAIL.msg, CBAdErrorCode.RENDER_FAIL.code);
                }
            }
            
            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                logMessage("onRenderSuccess");
                CBLGNativeExpressAdView ylhNativeExpressAdView = adViewMap.get(nativeExpressADView);
                if (ylhNativeExpressAdView != null) {
                    // The size is measured here, after the SDK has rendered the view, rather than
                    // taken straight from the request.
                    ADSize measuredSize = measureAdSize(ylhNativeExpressAdRequestBean, nativeExpressADView);
                    ylhNativeExpressAdView.callNativeRenderSuccess(measuredSize.getWidth(), measuredSize.getHeight());
                }
            }
            
            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                logMessage("onADExposure");
                CBLGNativeExpressAdView ylhNativeExpressAdView = adViewMap.get(nativeExpressADView);
                if (ylhNativeExpressAdView != null) {
                    ylhNativeExpressAdView.callNativeAdShow();
                    
                }
            }
            
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                logMessage("onADClicked");
                CBLGNativeExpressAdView ylhNativeExpressAdView = adViewMap.get(nativeExpressADView);
                if (ylhNativeExpressAdView != null) {
                    ylhNativeExpressAdView.callNativeAdClick();
                    
                }
            }
            
            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                logMessage("onADClosed");
                CBLGNativeExpressAdView ylhNativeExpressAdView = adViewMap.get(nativeExpressADView);
                if (ylhNativeExpressAdView != null) {
                    // The wrapper is destroyed before its entry is removed; once the entry is
                    // gone, any later event for that view is dropped.
                    ylhNativeExpressAdView.onDestroy();
                }
                adViewMap.remove(nativeExpressADView);
            }
            
            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                // This event is only logged; nothing is forwarded to the wrapper.
                logMessage("onADLeftApplication");
                
            }
            
            @Override
            public void onNoAD(AdError adError) {
                logMessage("onNoAD");
                // A null error still fails the load, using the generic load-error code and its
                // message with no ad appended.
                if (adError != null) {
                    callAdLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }
            
        });
        // The ad count from the request is passed to the SDK unchanged.
        nativeExpressAD.loadAD(ylhNativeExpressAdRequestBean.adCount);
        
    }
    
    /**
     * Picks the size sent to the SDK. No width gives full width with a height of -1; width 640
     * with height 0 gives 640 and auto height; 640x360 gives 640x360. A height set without a width
     * is ignored.
     */
    private ADSize calculateAdSize(CBNativeExpressAdRequestBean ylhNativeExpressAdRequestBean) {
        ADSize size = new ADSize(ADSize.FULL_WIDTH, -1);
        if (ylhNativeExpressAdRequestBean.expectWidth > 0) {
            if (ylhNativeExpressAdRequestBean.expectHeight <= 0) {
                size = new ADSize(ylhNativeExpressAdRequestBean.expectWidth, ADSize.AUTO_HEIGHT);
            } else {
                size = new ADSize(ylhNativeExpressAdRequestBean.expectWidth, ylhNativeExpressAdRequestBean.expectHeight);
            }
        }
        return size;
    }
    
    /**
     * Returns FULL_WIDTH with AUTO_HEIGHT if measuring throws. Otherwise the height is scaled from
     * the measured aspect ratio to the expected width, or to the measured width when none is set.
     */
    private ADSize measureAdSize(CBNativeExpressAdRequestBean ylhNativeExpressAdRequestBean, NativeExpressADView nativeExpressADView) {
        ADSize size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        try {
            ADSize measuredSize;
            // When both sizes are set, the view is measured to exactly that box and the height is
            // then rescaled from the measured ratio; for example, expected width 640 with a
            // measured 600x300 gives 640x320.
            if (ylhNativeExpressAdRequestBean.expectWidth > 0 && ylhNativeExpressAdRequestBean.expectHeight > 0) {
                nativeExpressADView.measure(View.MeasureSpec.makeMeasureSpec(ylhNativeExpressAdRequestBean.expectWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(ylhNativeExpressAdRequestBean.expectHeight, View.MeasureSpec.EXACTLY));
                int measureWidth = nativeExpressADView.getMeasuredWidth();
                int measureHeight = nativeExpressADView.getMeasuredHeight();
                int exactlyWidth = ylhNativeExpressAdRequestBean.expectWidth;
                int autoHeight = (int) (exactlyWidth * 1.0d * measureHeight / measureWidth);
                measuredSize = new ADSize(exactlyWidth, autoHeight);
                logMessage("measureAd 1" + " measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logMessage("measureAd 1" + " ExactlyWidth = " + exactlyWidth + " ExactlyHeight = " + autoHeight);
                return measuredSize;
            } else {
                // Otherwise the width is fixed at 1080 and the height is capped at 1920; for
                // example, expected width 720 with a measured 1080x540 gives 720x360.
                nativeExpressADView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                int measureWidth = nativeExpressADView.getMeasuredWidth();
                int measureHeight = nativeExpressADView.getMeasuredHeight();
                // An unset width takes the measured one: measured 1080x540 with width 0 gives
                // 1080x540.
                int exactlyWidth = ylhNativeExpressAdRequestBean.expectWidth > 0 ? ylhNativeExpressAdRequestBean.expectWidth : measureWidth;
                // Multiplying in double keeps precision until the cast truncates: 720*540/1080 is
                // exactly 360, while 700*541/1080 becomes 350.
                int autoHeight = (int) (exactlyWidth * 1.0d * measureHeight / measureWidth);
                measuredSize = new ADSize(exactlyWidth, autoHeight);
                logMessage("measureAd 2" + " measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                logMessage("measureAd 2" + " ExactlyWidth = " + exactlyWidth + " AutoHeight = " + autoHeight);
                return measuredSize;
            }
        } catch (Throwable th) {
            logMessage("measureAd fail \n" + Log.getStackTraceString(th));
            return size;
        }
    }
    
    /**
     * Tags every line with the current posId.
     */
    private void logMessage(String msg) {
        YlhLogger.log("YLHNativeExpressAd", posId, msg);
    }
}
