/*
 * Wraps a reward video ad so that, when the skip-coupon feature is enabled and the coupon count is
 * above zero, a show request fires the reward callbacks directly and consumes a coupon instead of
 * showing the ad. Otherwise the request goes to the wrapped ad. trySkipWithCoupon reads the
 * callback stored by setInteractionCallback, so the caller is notified on the skip path only if
 * that setter ran before the show call. All other methods forward to the wrapped ad and fall back
 * to false or an empty string when it is null.
 */
package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;
import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.coupon.callback.LGConsumeCouponCallback;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionEventReporter;
import com.ss.union.game.sdk.core.base.coupon.net.CouponManager;

class CouponRewardVideoAdWrapper implements LGMediationAdRewardVideoAd {

    /**
     * May be null; every method checks it before forwarding.
     */
    private LGMediationAdRewardVideoAd wrappedAd;

    /**
     * Kept here as well as passed down, because the skip path must invoke the reward events itself
     * without going through the wrapped ad.
     */
    private InteractionCallback interactionCallback;

    CouponRewardVideoAdWrapper(LGMediationAdRewardVideoAd wrappedAd) {
        this.wrappedAd = wrappedAd;
    }

    @Override
    public void showRewardAd(Activity activity) {
        // When a coupon is used the wrapped ad is not asked to show at all.
        if (!trySkipWithCoupon()) {
            if (wrappedAd != null) {
                wrappedAd.showRewardAd(activity);
            }
        }
    }

    @Override
    public void showRewardAd(Activity activity, TTAdConstant.GroMoreRitScenes groMoreRitScenes, String genScenesId) {
        if (!trySkipWithCoupon()) {
            if (wrappedAd != null) {
                wrappedAd.showRewardAd(activity, groMoreRitScenes, genScenesId);
            }
        }
    }

    /**
     * 有免广告券时直接回调奖励并消耗一张券
     *
     * @return true 表示已跳过广告
     */
    private boolean trySkipWithCoupon() {
        // Both conditions are needed: the feature flag and a positive cached count; a count of
        // zero or less falls through to the show path.
        if (CouponManager.enableSkipCoupon() && CouponManager.couponCount > 0) {
            if (interactionCallback != null) {
                // Events fire in the order complete, verified (valid, amount 1.0, name "1"),
                // closed. With no callback set, the coupon is still consumed and the toast still
                // shows, but the caller receives no reward.
                interactionCallback.onVideoComplete();
                interactionCallback.onRewardVerify(true, 1.0f, "1");
                interactionCallback.onRewardedAdClosed();
            }
            ToastUtils.getInstance().toast("已消耗一张免广告券，为你跳过广告");
            // The reward has already been delivered before this consume result arrives. A failure
            // is only logged and reported; the reward is not taken back. A success triggers a
            // fresh coupon check.
            CouponManager.consumeCoupon(new LGConsumeCouponCallback() {
                @Override
                public void onConsumeSuccess() {
                    AdLogger.log("消耗广告券成功");
                    CouponManager.checkCoupon();
                }

                @Override
                public void onConsumeFail() {
                    AdLogger.log("消耗广告券失败");
                    CrossDiversionEventReporter.reportConsumeFail("consume_request_fail");
                }
            });
            return true;
        }
        // With the feature enabled but no coupon counted, a coupon check is requested, and this
        // call still returns false so the ad is shown.
        if (CouponManager.enableSkipCoupon()) {
            CouponManager.checkCoupon();
        }
        return false;
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        // Stored before forwarding so the skip path can use it even when the wrapped ad is null.
        interactionCallback = callback;
        if (wrappedAd != null) {
            wrappedAd.setInteractionCallback(callback);
        }
    }

    @Override
    public boolean isReady() {
        if (wrappedAd == null) {
            return false;
        }
        return wrappedAd.isReady();
    }

    @Override
    public void destroy() {
        if (wrappedAd == null) {
            return;
        }
        wrappedAd.destroy();
    }

    @Override
    public String getPreEcpm() {
        if (wrappedAd == null) {
            return "";
        }
        return wrappedAd.getPreEcpm();
    }
}
