/*
 * Wraps a Baidu ExpressInterstitialAd as an ICBInterstitialAd for client bidding. loadAd creates
 * the SDK ad for the request's slot and attaches a load listener that passes load, click, close,
 * exposure and failure events to the base class's call* methods. It then starts the load and
 * registers download-window and dislike listeners. The base class later reads eCPM and readiness,
 * reports the bid result and calls showInUIThread with an Activity. onDestroy drops the SDK
 * object, so those paths fall back to their null branches.
 */
package com.ss.union.game.sdk.ad.bd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBInterstitialAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBInterstitialAdRequestBean;

import java.util.Map;

/**
 * 插屏广告
 */
public class BDInterstitialAd extends ICBInterstitialAd {
    /**
     * Assigned at the start of loadAd; it tags every log line and is passed to getWinECpm for its
     * logging; null before the first load.
     */
    private String adSlotId;//广告位
    private ExpressInterstitialAd expressInterstitialAd;


    @Override
    protected void loadInThread(Context context, Object adRequestBean) {
        // Throws ClassCastException unless the request is a CBInterstitialAdRequestBean.
        loadAd(context, (CBInterstitialAdRequestBean)adRequestBean);

    }

    protected void loadAd(Context context, CBInterstitialAdRequestBean adRequestBean){
        adSlotId = adRequestBean.ritId;

        log("start load ");

        //1创建插屏广告对象
        expressInterstitialAd = new ExpressInterstitialAd(context, adSlotId);
        // The load listener is attached before load() is called, so the outcome reaches
        // callAdLoaded or callAdLoadFailed; the download and dislike listeners are registered
        // after load() and only log.
        if (expressInterstitialAd != null) {
            //2设置相关的监听
            expressInterstitialAd.setLoadListener(new ExpressInterstitialListener() {

                @Override
                public void onADLoaded() {
                    log("onADLoaded");
                    callAdLoaded();
                }

                @Override
                public void onAdClick() {
                    log("onAdClicked");
                    callInterstitialAdClicked();
                }

                @Override
                public void onAdClose() {
                    log("onAdClose");
                    callInterstitialAdClosed();
                }

                @Override
                public void onAdFailed(int code, String message) {
                    log("onAdFailed code = " + code + "---message = " + message);
                    // Both failure callbacks pass the SDK code unchanged; TextUtils.isEmpty treats
                    // null and empty the same, so either becomes the message "no ad".
                    if(!TextUtils.isEmpty(message)){
                        callAdLoadFailed(code,message);
                    }else{
                        callAdLoadFailed(code,"no ad");
                    }
                }

                // No fill is reported to the base class exactly like a load failure.
                @Override
                public void onNoAd(int code, String message) {
                    log("onNoAD code = " + code + "---message = " + message);
                    if(!TextUtils.isEmpty(message)){
                        callAdLoadFailed(code,message);
                    }else{
                        callAdLoadFailed(code,"no ad");
                    }
                }

                @Override
                public void onADExposed() {
                    log("onADExposed");
                    // Exposure, not the show() call, is what counts as the ad being shown.
                    callInterstitialAdShow();
                }

                @Override
                public void onADExposureFailed() {
                    // Exposure failure, cache, landing-page and video-download events are only
                    // logged; none of them reaches the base class.
                    log("onADExposedFailed");
                }

                @Override
                public void onAdCacheSuccess() {
                    log("onAdCacheSuccess");
                }

                @Override
                public void onAdCacheFailed() {
                    log("onAdCacheFailed");
                }

                @Override
                public void onLpClosed() {
                    log("onLpClosed");
                }

                @Override
                public void onVideoDownloadSuccess() {
                    log("onVideoDownloadSuccess");
                }

                @Override
                public void onVideoDownloadFailed() {
                    log("onVideoDownloadFailed");
                }
            });

            //3、进行广告数据请求
            expressInterstitialAd.load();

            //4、设置下载弹窗相关的监听
            expressInterstitialAd.setDownloadListener(new ExpressInterstitialAd.InterAdDownloadWindowListener() {

                @Override
                public void adDownloadWindowShow() {
                    log("adDownloadWindowShow");
                }

                @Override
                public void adDownloadWindowClose() {
                    log("adDownloadWindowClose");
                }

                @Override
                public void onADPrivacyClick() {
                    log("onADPrivacyClick");
                }

                @Override
                public void onADPrivacyClose() {
                    log("onADPrivacyClose");
                }

                @Override
                public void onADPermissionShow() {
                    log("onADPermissionShow");
                }

                @Override
                public void onADPermissionClose() {
                    log("onADPermissionClose");
                }
            });

            //5、设置广告拒绝相关的监听器
            expressInterstitialAd.setAdDislikeListener(new ExpressInterstitialAd.InterstitialAdDislikeListener() {

                @Override
                public void interstitialAdDislikeClick() {
                    log("interstitialAdDislikeClick");
                }
            });
        }else{
            log("loadInThread error bdExpressInterstitialAd is null");
        }

    }



    @Override
    protected void showInUIThread(Activity activity) {
        if (expressInterstitialAd != null) {
            log("showInUIThread");
            // The ad is shown over the Activity passed in by the base class.
            expressInterstitialAd.show(activity);
        }else{
            log("showInUIThread error bdExpressInterstitialAd is null");
        }
    }

    @Override
    public double getECPM() {
        double ecpm = 0.0;
        if (expressInterstitialAd != null) {
            try {
                // Same parsing as the full-screen ad: unparsable text leaves 0.0, and a negative
                // level such as "-1" is clamped to 0.
                ecpm = Double.parseDouble(expressInterstitialAd.getECPMLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        log("getECPM = " + ecpm);
        if (ecpm < 0) {
            ecpm = 0;
        }
        return ecpm;
    }



    @Override
    public boolean isReadyStatus() {
        boolean isReady = false;
        if (expressInterstitialAd != null) {
            // Not ready before loadAd or after onDestroy, because the SDK object is null then.
            isReady = expressInterstitialAd.isReady();
        }
        log("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double winEcpm, int loseReason, Map<String, Object> extras) {
        log("receiveBidResult = " + isWin);
        // 竞价结果通知
        if (expressInterstitialAd != null) {
            if (isWin) {
                // Win: the floor is this ad's own eCPM truncated minus one, so 20.0 gives 19;
                // winEcpm and extras are not used. Loss: getFailReason turns the code into text,
                // so 202 becomes the below-floor reason.
                expressInterstitialAd.setBidFloor(BDBiddingResultUtils.getWinECpm(adSlotId,getECPM()));
            } else {
                expressInterstitialAd.biddingFail(BDBiddingResultUtils.getFailReason(loseReason));
            }
        }else{
            log("receiveBidResultInUIThread bdExpressInterstitialAd is null");
        }
    }


    @Override
    public void onPause() {
        log("onPause");
    }

    @Override
    public void onResume() {
        log("onResume");
    }

    @Override
    public void onDestroy() {
        //释放广告对象
        log("onDestroy");
        // Only the reference is dropped; onPause and onResume above only log.
        expressInterstitialAd = null;
    }

    private void log(String msg) {
        BdLogger.logDebug("BDInterstitialAd", adSlotId, msg);
    }
}
