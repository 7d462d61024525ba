/*
 * Shows rewarded ads for the game. Each showRewardAd call is moved to the main thread. A fixed
 * chain of checks then either fails the listener early, grants the reward without an ad, or hands
 * the request to RewardAdRequest. The order is: SDK init state, the debug-only slot check, empty
 * slot id replacement, CPS id swap, activity lookup, the remote groMoreDisabled switch, the GM
 * package check, and the skip-coupon path. requestRewardAd runs only once the mediation config has
 * loaded, so listener events can arrive right away or much later.
 */
package com.ss.union.game.sdk.ad.opt.reward;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;
import com.ss.union.game.sdk.ad.ad_mediation.checker.GmPackageChecker;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestReward;
import com.ss.union.game.sdk.ad.opt.callback.RewardAdCallback;
import com.ss.union.game.sdk.ad.opt.log.OptAdLogger;
import com.ss.union.game.sdk.ad.opt.request.RewardAdRequest;
import com.ss.union.game.sdk.ad.opt.service.LGOptRewardAdService;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.coupon.callback.LGConsumeCouponCallback;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionEventReporter;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton service. The show path keeps nothing between calls; each call's data travels in the
 * request and listener captured by the posted runnables and callbacks.
 */
public class RewardAdProxy implements LGOptRewardAdService {

    private final Map<String, Long> lastCallTimeByKey = new HashMap<>();
    private long lastCallTimeGlobal = 0L;
    private static final int DEBOUNCE_MS = 1000;


    /**
     * Private so that the single instance can only come from InstanceHolder.
     */
    private RewardAdProxy() {
    }

    /**
     * Holder idiom: the JVM initialises this nested class on the first getInstance call, which
     * creates the instance lazily and exactly once.
     */
    private static class InstanceHolder {
        public static final LGOptRewardAdService instance = new RewardAdProxy();
    }

    public static LGOptRewardAdService getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void showRewardAd(final LGOptMediationAdRequestReward request, final OptMediationRewardAdListener rewardListener) {
        // Every check runs on the main thread after showRewardAd has already returned, so a caller
        // cannot rely on any listener call happening before the return.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run() {
                showRewardAdInternal(request, rewardListener);
            }
        });
    }

    /**
     * The parameter is reassigned and its fields are written (ritId, activity), so the caller's
     * request object may come back with a different slot id or activity.
     */
    private void showRewardAdInternal(LGOptMediationAdRequestReward rewardAdRequest, final OptMediationRewardAdListener rewardListener) {
        if (rewardAdRequest == null) {
            OptAdLogger.logOptAd("LGOptMediationAdServiceProxy", "showRewardAd request is null, new instance");
            // A null request becomes one with an empty ritId and a null activity, so it goes down
            // both the empty-id path and the activity fallback below.
            rewardAdRequest = new LGOptMediationAdRequestReward(null, null);
        }
        // The start event is reported before any check, so every call logs a start, even one that
        // fails at the next step.
        AdEventLogger.reportShowStart(rewardAdRequest.ritId, "reward");
        // The code depends on whether init was ever called: -99996 if init was never called,
        // -99995 if it was called but did not succeed. The listener gets the same code and
        // message.
        if(!LGSDKCore.isSdkInitSuccess()){
            int error = -99996;
            String msg = "SDK未初始化";
            if(LGSDKCore.hasCallSdkInit()){
                error = -99995;
                msg = "SDK初始化失败";
            }
            AdEventLogger.reportShowFail(rewardAdRequest.ritId, "reward", error + "", msg);
            OptAdLogger.logOptAd(rewardAdRequest.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, sdk not init success");
            if(rewardListener != null){
                rewardListener.onRewardAdShowFailed(error, msg);
            }
            return;
        }

        // Debug builds only: a slot id missing from config exits the app, and the listener is
        // never called. This runs before the empty-id handling, so an empty id is checked as is.
        if(ConfigManager.AppConfig.isDebug()){
            //先检查是否在配置中
            if(!LGOptAdConfigManager.getInstance().checkCPRewardRitIdIsInConfig(rewardAdRequest.ritId)){
                OptAdLogger.logOptAd(rewardAdRequest.ritId, "传入广告位id与配置中广告位不匹配, 请检查传入广告位");
                ActivityUtils.exitApp();
                return;
            }
        }

        // An empty id is replaced by the normal slot id from config. The -99994 event is reported
        // even when that replacement works, and it is logged under the new id.
        if (TextUtils.isEmpty(rewardAdRequest.ritId)) {
            String normalRitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitReward();
            String defaultRitId = LGOptAdConfigManager.getInstance().getFallbackRitReward();
            rewardAdRequest.ritId = normalRitId;
            OptAdLogger.logOptAd("LGOptMediationAdServiceProxy", "showRewardAd cp ritId is empty");
            AdEventLogger.reportShowFail(rewardAdRequest.ritId, "reward", "-99994", "传入广告位ID为空");
            //两次都为空
            if (TextUtils.isEmpty(normalRitId) && TextUtils.isEmpty(defaultRitId)) {
                OptAdLogger.logOptAd("LGOptMediationAdServiceProxy", "showRewardAd all ritId is empty");
                AdEventLogger.reportShowFail(rewardAdRequest.ritId, "reward", "-99993", "传入广告位ID为空且配置中原始、兜底广告位为空");
                if(rewardListener != null){
                    rewardListener.onRewardAdShowFailed(-99993, "传入广告位ID为空且配置中原始、兜底广告位为空");
                }
                return;
            }
        }

        // The CPS swap runs after the empty-id replacement, so an id taken from config can also be
        // swapped. An empty CPS result keeps the current id.
        if (CPSHelper.isEnable()) {
            OptAdLogger.logOptAd(rewardAdRequest.ritId, "LGOptMediationAdServiceProxy showRewardAd cps enable, try replace ritId");
            String newRitId = CPSHelper.getAdCpsCodeId(rewardAdRequest.ritId);
            if (TextUtils.isEmpty(newRitId)) {
                OptAdLogger.logOptAd(rewardAdRequest.ritId, "LGOptMediationAdServiceProxy showRewardAd cps enable, new ritId is empty");
            } else {
                AdEventLogger.reportRitIdReplace(rewardAdRequest.ritId, newRitId, "reward");
                OptAdLogger.logOptAd(rewardAdRequest.ritId, "LGOptMediationAdServiceProxy showRewardAd cps enable, replace success, newRitId = " + newRitId);
                rewardAdRequest.ritId = newRitId;
            }
        }

        // A missing activity falls back to the top activity. -99992 is reported even when that
        // lookup succeeds; only a second null ends the call with -99991.
        if (rewardAdRequest.activity == null) {
            rewardAdRequest.activity = ActivityUtils.getTopActivity();
            OptAdLogger.logOptAd(rewardAdRequest.ritId, "LGOptMediationAdServiceProxy activity is null, try get TopActivity");
            AdEventLogger.reportShowFail(rewardAdRequest.ritId, "reward", "-99992", "传入Activity为空");
            if (rewardAdRequest.activity == null) {
                OptAdLogger.logOptAd(rewardAdRequest.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, all activity is null");
                AdEventLogger.reportShowFail(rewardAdRequest.ritId, "reward", "-99991", "传入的Activity为空，获取栈顶Activity为空");
                if(rewardListener != null){
                    rewardListener.onRewardAdShowFailed(-99991, "传入的Activity为空，获取栈顶Activity为空");
                }
                return;
            }
        }

        // Final copy for the anonymous classes below, because rewardAdRequest is reassigned above
        // and so cannot be captured.
        final LGOptMediationAdRequestReward reward = rewardAdRequest;

        // The failure event is reported at once, but the listener receives 200007 about 500 ms
        // later through a main-thread post, not inside this call.
        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, groMoreDisabled = true");
            AdEventLogger.reportShowFail(rewardAdRequest.ritId, "reward", "200007", "线上关闭GroMore");
            MainThreadExecutor.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (rewardListener != null) {
                        rewardListener.onRewardAdShowFailed(200007, "线上关闭GroMore");
                    }
                }
            }, 500);
            return;
        }

        // No ad is shown here. After about 500 ms the listener gets a verified reward (amount 1,
        // name "1") and then close, without any onRewardAdShow, as if the ad had finished.
        if(GmPackageChecker.isGmPackage()){
            OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd fail, isGMPackage = true");
            AdEventLogger.reportGmPackageSkip(reward.ritId, "reward");
            MainThreadExecutor.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (rewardListener != null) {
                        rewardListener.onRewardVerify(true, 1, "1");
                        rewardListener.onRewardAdClose();
                    }
                }
            }, 500);
            return;
        }

        // With the coupon feature on and at least one coupon counted, a coupon is consumed in
        // place of the ad. With none counted, the count is refreshed and the ad is shown.
        if(CouponManager.enableSkipCoupon()){

            if(CouponManager.couponCount > 0){
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd, enableSkipCoupon = true && couponCount > 0");
                //消耗广告券
                CouponManager.consumeCoupon(new LGConsumeCouponCallback() {

                    @Override
                    public void onConsumeSuccess() {
                        OptAdLogger.logOptAd(reward.ritId, "消耗广告券成功");

                        ToastUtils.getInstance().toast("已消耗一张免广告券，为你跳过广告");

                        //消耗完成广告券检查一遍券数量
                        CouponManager.checkCoupon();

                        // Logged as a coupon skip so it can be told apart from the GM package
                        // skip, which uses the same listener sequence.
                        AdEventLogger.reportCouponSkip(reward.ritId, "reward");

                        // Same listener sequence as the GM package skip: verified reward with
                        // amount 1 and name "1", then close.
                        if (rewardListener != null) {
                            rewardListener.onRewardVerify(true, 1, "1");
                            rewardListener.onRewardAdClose();
                        }
                    }

                    @Override
                    public void onConsumeFail() {
                        OptAdLogger.logOptAd(reward.ritId, "消耗广告券失败");

                        // The consume failure is reported on its own, separate from the ad events
                        // that follow.
                        CrossDiversionEventReporter.reportConsumeFail("consume_request_fail");

                        //消耗失败就去展示广告
                        if(GMMediationAdSdk.configLoadSuccess()){
                            // Config is already loaded, so the ad is requested at once.
                            OptAdLogger.logOptAd(reward.ritId, "M configLoadSuccess...");
                            requestRewardAd(reward, rewardListener);
                        }else {
                            OptAdLogger.logOptAd(reward.ritId, "M config Loading, please wait for...");
                            // Waits for the mediation config before requesting. The callback keeps
                            // the captured request and listener until it fires.
                            GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                                @Override
                                public void configLoad() {
                                    OptAdLogger.logOptAd(reward.ritId, "M waiting for the end, configLoadSuccess...");
                                    // The callback unregisters itself before requesting, so a
                                    // later config load cannot start a second ad for this same
                                    // call.
                                    GMMediationAdSdk.unregisterConfigCallback(this);
                                    requestRewardAd(reward, rewardListener);
                                }
                            });
                        }
                    }
                });
            }else {
                // This refresh does not change the outcome of this call; the ad is shown either
                // way.
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd, enableSkipCoupon = true && couponCount <= 0");
                //检查一次广告券
                CouponManager.checkCoupon();

                if(GMMediationAdSdk.configLoadSuccess()){
                    OptAdLogger.logOptAd(reward.ritId, "M configLoadSuccess...");
                    requestRewardAd(reward, rewardListener);
                }else {
                    OptAdLogger.logOptAd(reward.ritId, "M config Loading, please wait for...");
                    // Same wait-then-request pattern as the other branches, with
                    // self-unregistration before the request.
                    GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                        @Override
                        public void configLoad() {
                            OptAdLogger.logOptAd(reward.ritId, "M waiting for the end, configLoadSuccess...");
                            GMMediationAdSdk.unregisterConfigCallback(this);
                            requestRewardAd(reward, rewardListener);
                        }
                    });
                }
            }
        }else {
            // Coupon feature off: show the ad once config is ready, waiting for it if needed.
            if(GMMediationAdSdk.configLoadSuccess()){
                OptAdLogger.logOptAd(reward.ritId, "M configLoadSuccess...");
                requestRewardAd(reward, rewardListener);
            }else {
                OptAdLogger.logOptAd(reward.ritId, "M config Loading, please wait for...");
                // Config not yet loaded: the request is deferred until configLoad fires, and the
                // callback then removes itself.
                GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
                    @Override
                    public void configLoad() {
                        OptAdLogger.logOptAd(reward.ritId, "M waiting for the end, configLoadSuccess...");
                        GMMediationAdSdk.unregisterConfigCallback(this);
                        requestRewardAd(reward, rewardListener);
                    }
                });
            }
        }
    }

    // Returns true when the same key was seen less than DEBOUNCE_MS ago
    private boolean isRequestThrottled(String key) {
        if (TextUtils.isEmpty(key)) return false;
        if (lastCallTimeByKey.containsKey(key)) {
            Long last = lastCallTimeByKey.get(key);
            if (System.currentTimeMillis() - last < DEBOUNCE_MS) {
                return true;
            }
        } else if (System.currentTimeMillis() - lastCallTimeGlobal < DEBOUNCE_MS) {
            return true;
        }
        long now = System.currentTimeMillis();
        lastCallTimeByKey.put(key, now);
        return false;
    }

    /**
     * Reports the request, wraps the prepared request in a RewardAdRequest and shows it. Each
     * RewardAdCallback event is logged under the slot id and passed one to one to the listener,
     * and every method checks the listener for null.
     */
    private void requestRewardAd(LGOptMediationAdRequestReward reward, final OptMediationRewardAdListener rewardListener) {

        AdEventLogger.reportAdRequest(reward.ritId, "reward");

        OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy get showRewardAd request");

        RewardAdRequest rewardAd = new RewardAdRequest(reward);

        rewardAd.show(new RewardAdCallback() {

            @Override
            public void onRewardVerify(boolean rewardVerify, float amount, String name) {
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd rewardVerify = " + rewardVerify + " rewardAmount = " + amount + " rewardName = " + name);
                if (rewardListener != null) {
                    rewardListener.onRewardVerify(rewardVerify, amount, name);
                }
            }

            @Override
            public void onAdShow() {
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdShow");
                if (rewardListener != null) {
                    rewardListener.onRewardAdShow();
                }
            }


            @Override
            public void onAdShowFail(int code, String msg) {
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdShowFail code = " + code + " msg = " + msg);
                if (rewardListener != null) {
                    rewardListener.onRewardAdShowFailed(code, msg);
                }
            }

            @Override
            public void onAdClick() {
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdClick");
                if (rewardListener != null) {
                    rewardListener.onRewardAdClick();
                }
            }

            @Override
            public void onAdClose() {
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdClose");
                if (rewardListener != null) {
                    rewardListener.onRewardAdClose();
                }
            }

            @Override
            public void onAdSkip() {
                OptAdLogger.logOptAd(reward.ritId, "LGOptMediationAdServiceProxy showRewardAd onAdSkip");
                if (rewardListener != null) {
                    rewardListener.onRewardAdSkip();
                }
            }
        });
    }
}
