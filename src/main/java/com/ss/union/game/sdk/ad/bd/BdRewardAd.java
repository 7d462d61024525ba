/*
 * Loads and shows a Baidu rewarded video for one placement id through the client-bidding base
 * class. loadInThread casts the request bean and calls loadAd, which stores the id and bean,
 * creates the SDK ad with a listener and starts loading; showInUIThread can only play the ad after
 * that. The listener forwards load, show, click, close, completion, skip and reward events to the
 * base callbacks, and the bid outcome is reported back to the SDK ad. onDestroy drops the ad,
 * after which show, eCPM, readiness and bid reporting fall back to their null branches.
 */
package com.ss.union.game.sdk.ad.bd;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.ss.union.game.sdk.ad.client_bidding.api.ICBRewardAd;
import com.ss.union.game.sdk.ad.client_bidding.bean.CBRewardAdRequestBean;

import java.util.Map;

public class BdRewardAd extends ICBRewardAd {
    private String ritId;
    private RewardVideoAd rewardVideoAd;
    private CBRewardAdRequestBean requestBean;



    @Override
    protected void loadInThread(Context context, Object adRequestBean) {
        // Any request object other than CBRewardAdRequestBean throws ClassCastException here.
        loadAd(context, (CBRewardAdRequestBean) adRequestBean);
    }

    protected void loadAd(Context context, CBRewardAdRequestBean requestBean) {
        this.ritId = requestBean.ritId;
        this.requestBean = requestBean;
        logInfo("start load");
        // Each load creates a fresh SDK ad and replaces the previous reference, so only the latest
        // ad is shown or bid on.
        rewardVideoAd = new RewardVideoAd(context, ritId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdLoaded() {
                logInfo("onAdLoaded");
                callAdLoaded();
            }

            //播放开始
            @Override
            public void onAdShow() {
                logInfo("onAdShow");
                callRewardedAdShow();
            }

            @Override
            public void onAdFailed(String reason) {
                logInfo("onAdFailed reason = " + reason);
                // The SDK gives only a reason text, so the failure is reported as a load failure
                // with code -1.
                callAdLoadFailed(-1,reason);
            }

            //用户点击广告
            @Override
            public void onAdClick() {
                logInfo("onAdClick");
                callRewardedAdClick();
            }

            @Override
            public void onAdClose(float playScale) {
                logInfo("onAdClose playScale = " + playScale);
                callRewardedAdClosed();
            }

            //playCompletion is called when the video playback is completed
            @Override
            public void playCompletion() {
                logInfo("playCompletion");
                callVideoComplete();
            }

            //reward callback
            @Override
            public void onRewardVerify(boolean rewardVerify) {
                logInfo("onRewardVerify rewardVerify = " + rewardVerify);
                // Reward amount and name come from the request bean, not from the SDK; only the
                // verify flag is taken from the callback.
                RewardBean rewardBean = new RewardBean();
                rewardBean.rewardVerify = rewardVerify;
                if (requestBean != null) {
                    rewardBean.rewardAmount = requestBean.rewardAmount;
                    rewardBean.rewardName = requestBean.rewardName;
                }
                callRewardVerify(rewardBean);
            }

            //video cache success
            @Override
            public void onVideoDownloadSuccess() {
                logInfo("onVideoDownloadSuccess");
            }

            //video cache failed
            @Override
            public void onVideoDownloadFailed() {
                logInfo("onVideoDownloadFailed");
            }

            @Override
            public void onAdSkip(float playScale) {
                logInfo("onAdSkip playScale " + playScale);
                callSkippedVideo();
            }
        });

        rewardVideoAd.load();
    }

    @Override
    protected void showInUIThread(Activity activity) {
        if (rewardVideoAd != null) {
            logInfo("showInUIThread");
            rewardVideoAd.show();
        } else {
            // Showing before a load, or after onDestroy, only logs, and no failure callback is
            // sent.
            logInfo("showInUIThread error bdRewardVideoAd is null");
        }
    }

    @Override
    public double getECPM() {
        double ecpm = 0;
        if (rewardVideoAd != null) {
            try {
                // Parsed the same way as in the native view: non-numeric text leaves 0, and a
                // negative value is clamped to 0.
                ecpm = Double.parseDouble(rewardVideoAd.getECPMLevel());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        logInfo("getECPM = " + ecpm);
        if (ecpm < 0)
            ecpm = 0;
        return ecpm;
    }

    @Override
    public boolean isReadyStatus() {
        boolean isReady = false;
        if (rewardVideoAd != null) {
            isReady = rewardVideoAd.isReady();
        }
        logInfo("isReady = " + isReady);
        return isReady;
    }

    @Override
    protected void receiveBidResultInUIThread(boolean isWin, double price, int lossReason, Map<String, Object> extMap) {
        logInfo("receiveBidResult = " + isWin);
        if (rewardVideoAd != null) {
            if (isWin) {
                // A win passes the price that BDBiddingResultUtils derives from the id and this
                // ad's eCPM through setBidFloor, while a loss goes through biddingFail.
                rewardVideoAd.setBidFloor(BDBiddingResultUtils.getWinECpm(ritId, getECPM()));
            } else {
                rewardVideoAd.biddingFail(BDBiddingResultUtils.getFailReason(lossReason));
            }
        }else{
            logInfo("receiveBidResultInUIThread bdRewardVideoAd is null");
        }
    }


    @Override
    public void onPause() {
        logInfo("onPause");
    }

    @Override
    public void onResume() {
        logInfo("onResume");
    }

    @Override
    public void onDestroy() {
        logInfo("onDestroy");
        // Clearing the reference makes later calls take their null branches instead of using the
        // old ad.
        rewardVideoAd = null;
    }

    private void logInfo(String content) {
        BdLogger.logDebug("BDRewardAd", ritId, content);
    }

}
