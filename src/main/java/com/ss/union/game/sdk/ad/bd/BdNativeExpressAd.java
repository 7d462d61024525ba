/*
 * Loads native express ads for one placement id through the Baidu SDK and hands them to the
 * client-bidding base class. loadInThread casts the request bean and calls loadAd, which keeps the
 * id and bean in fields, builds request parameters from the expected width and height, and starts
 * the load. The listener turns each returned response into a BdNativeExpressAdView and reports the
 * list with callAdLoaded. Fail and no-ad callbacks pass the SDK's code and message to
 * callAdLoadFailed, and the remaining callbacks only log.
 */
package com.ss.union.game.sdk.ad.bd;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBNativeExpressAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBLGNativeExpressAdView;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBNativeExpressAdRequestBean;
import com.ss.union.game.sdk.ad.client_bidding.constant.CBAdErrorCode;

import java.util.ArrayList;
import java.util.List;

public class BdNativeExpressAd extends ICBNativeExpressAd {
    private String ritId;

    @Override
    protected void loadInThread(Context context, Object adRequestBean) {
        // The caller must pass a CBNativeExpressAdRequestBean; any other object throws
        // ClassCastException here.
        loadAd(context, (CBNativeExpressAdRequestBean)adRequestBean);
    }

    private CBNativeExpressAdRequestBean requestBean;

    protected void loadAd(final Context context, CBNativeExpressAdRequestBean adRequestBean) {
        // Both fields are read later by the listener and by logInfo, so they must be set before
        // the load starts; a second load on the same instance replaces them.
        this.ritId = adRequestBean.ritId;
        this.requestBean = adRequestBean;

        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(requestBean.expectHeight)
                .setWidth(requestBean.expectWidth)
                .setAdPlaceId(ritId)
                .build();

        BaiduNativeManager nativeManager = new BaiduNativeManager(context, ritId, true);

        //设置视频预加载只在Wi-Fi环境下进行
        nativeManager.setCacheVideoOnlyWifi(true);

        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {
            @Override
            public void onNativeLoad(List<ExpressResponse> list) {
                logInfo("onNativeLoad list.size = " + (list != null ? list.size() : 0));
                List<CBLGNativeExpressAdView> nativeAdViews = new ArrayList<>();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each view gets the id plus its index, so a placement "p1" that returns
                        // two ads gives "p1_0" and "p1_1".
                        nativeAdViews.add(new BdNativeExpressAdView(context,  ritId + "_" + i, list.get(i), requestBean));
                    }
                    // A non-null but empty list still counts as a successful load with no views.
                    callAdLoaded(nativeAdViews);
                } else {
                    callAdLoadFailed(CBAdErrorCode.LOAD_ERROR.code, CBAdErrorCode.LOAD_ERROR.msg + "no ad");
                }
            }

            @Override
            public void onNativeFail(int code, String message) {
                logInfo("onNativeFail code = " + code + "---message = " + message);
                callAdLoadFailed(code, message);
            }

            @Override
            public void onNoAd(int code, String message) {
                logInfo("onNoAd code = " + code + "---message = " + message);
                callAdLoadFailed(code, message);
            }

            @Override
            public void onVideoDownloadSuccess() {
                logInfo("onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                logInfo("onVideoDownloadFailed");
            }

            @Override
            public void onLpClosed() {
                logInfo("onLpClosed");
            }
        });
    }

    private void logInfo(String content) {
        BdLogger.logDebug("BDNativeExpressAd", ritId, content);
    }
}
