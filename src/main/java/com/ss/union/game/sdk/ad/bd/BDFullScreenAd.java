/*
 * Wraps a Baidu FullScreenVideoAd as an ICBFullScreenAd for client bidding. loadAd records the
 * slot id and builds the SDK ad with a listener that passes each SDK event to the matching call*
 * method of the base class, then starts loading. After that, the base class can read eCPM and
 * readiness, report the bid result and show the ad. onDestroy drops the SDK object, and from then
 * on those methods take their null branches.
 */
package com.ss.union.game.sdk.ad.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBFullScreenAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBFullScreenAdRequestBean;

import java.util.Map;

public class BDFullScreenAd extends ICBFullScreenAd {
    private FullScreenVideoAd fullScreenVideoAd;
    private String adSlotId;//广告位

    @Override
    protected void loadInThread(Context context, Object adRequestBean) {
        // The base class passes an untyped request; anything other than a
        // CBFullScreenAdRequestBean makes the cast throw.
        loadAd(context, (CBFullScreenAdRequestBean) adRequestBean);
    }

    protected void loadAd(Context context, CBFullScreenAdRequestBean adRequestBean) {
        // Set first so every later log line, including those from listener events, carries this
        // slot id.
        adSlotId = adRequestBean.ritId;

        log("start load");

        //1创建全屏视频广告对象
        fullScreenVideoAd = new FullScreenVideoAd(context, adSlotId, new FullScreenVideoAd.FullScreenVideoAdListener() {
            @Override
            public void onAdShow() {
                log("onAdShow");
                callFullScreenAdShow();
            }

            @Override
            public void onAdClick() {
                log("onAdClick");
                callFullScreenAdClick();
            }

            @Override
            public void onAdClose(float playScale) {
                log("onAdClose playScale = " + playScale);
                callFullVideoAdClosed();
            }

            @Override
            public void onAdFailed(String reason) {
                log("onAdFailed reason = " + reason);
                // The SDK has no separate load-failure callback, so this is also the load failure.
                callFullVideoError();
                // The code is fixed at -1 because this callback gives only a reason string.
                callAdLoadFailed(-1, reason);
            }

            @Override
            public void onVideoDownloadSuccess() {
                log("onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                log("onVideoDownloadFailed");
            }

            @Override
            public void playCompletion() {
                log("playCompletion");
                callFullVideoComplete();
            }

            @Override
            public void onAdSkip(float playScale) {
                log("onAdSkip playScale = " + playScale);
                callFullScreenAdSkipped();
            }

            @Override
            public void onAdLoaded() {
                log("onAdLoaded");
                callAdLoaded();
            }

        });

        // The listener was given to the constructor, so it is in place before loading starts.
        fullScreenVideoAd.load();
    }

    @Override
    protected void showInUIThread(Activity activity) {
        if (fullScreenVideoAd != null) {
            log("showInUIThread");
            fullScreenVideoAd.show();
        } else {
            log("showInUIThread error bdFullScreenVideoAd is null");
        }
    }

    @Override
    public double getECPM() {
        double ecpm = 0.0;
        if (fullScreenVideoAd != null) {
            try {
                // getECPMLevel returns text; text that does not parse leaves ecpm at 0.0 and a
                // negative value is raised to 0 below, so "15.5" gives 15.5 and "-3" gives 0.
                ecpm = Double.parseDouble(fullScreenVideoAd.getECPMLevel());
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
        if (fullScreenVideoAd != null) {
            isReady = fullScreenVideoAd.isReady();
        }
        log("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double winEcpm, int loseReason, Map<String, Object> extras) {
        log("receiveBidResult = " + isWin);
        // 竞价结果通知
        if (fullScreenVideoAd != null) {
            if (isWin) {
                // On a win the floor comes from this ad's own eCPM, not the winEcpm argument: 15.5
                // becomes 14. On a loss the SDK gets the reason text for loseReason, not the code.
                fullScreenVideoAd.setBidFloor(BDBiddingResultUtils.getWinECpm(adSlotId, getECPM()));
            } else {
                fullScreenVideoAd.biddingFail(BDBiddingResultUtils.getFailReason(loseReason));
            }
        } else {
            log("receiveBidResultInUIThread bdFullScreenVideoAd is null");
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
        // After this, showInUIThread only logs, isReadyStatus returns false, getECPM returns 0 and
        // bid results are only logged.
        fullScreenVideoAd = null;
    }

    private void log(String msg) {
        BdLogger.logDebug("BDFullScreenAd", adSlotId, msg);
    }
}
