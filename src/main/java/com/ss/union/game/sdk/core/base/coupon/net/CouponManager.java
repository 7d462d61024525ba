/*
 * Talks to the coupon server. checkCoupon fetches how many coupons this device has left for the
 * package and caches the number in the static couponCount. consumeCoupon posts a signed request
 * and reports the outcome through LGConsumeCouponCallback. Both requests identify the device by
 * its AppLog device id and the app by its configured package name. enableSkipCoupon asks a class,
 * loaded by name through reflection, whether coupons may be skipped.
 */
package com.ss.union.game.sdk.core.base.coupon.net;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.StringEncryptUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.coupon.callback.LGConsumeCouponCallback;

import org.json.JSONObject;

import java.security.SecureRandom;

public class CouponManager {
    public static final String URL_CHECK_COUPON = LGUris.path("/game_sdk/light_game/coupon/check");

    public static final String URL_CONSUME_COUPON = LGUris.path("/game_sdk/light_game/coupon/consume");

    /**
     * Stays 0 until a check response with a data object arrives, and all callers share it. Nothing
     * in this class decrements it after a consume.
     */
    public static int couponCount = 0;

    private static final SecureRandom NONCE_RANDOM = new SecureRandom();

    public static void checkCoupon() {
        CoreNetClient.post(URL_CHECK_COUPON)
                .param("device_id", AppLogManager.getInstance().getDid())
                .param("package", ConfigManager.PackageConfig.getPackageName())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        // A network error during a check leaves couponCount unchanged.
                        super.onNetError(request, response);
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        if (response.data != null) {
                            JSONObject jsonObject = response.data.optJSONObject("data");
                            if (jsonObject != null) {
                                // A data object without coupon_count resets the count to 0, while
                                // a missing body or missing data object keeps the old value.
                                couponCount = jsonObject.optInt("coupon_count", 0);
                                LogUtils.log("剩余广告券数量为：" + couponCount);
                            }
                        }
                    }
                });
    }

    public static void consumeCoupon(LGConsumeCouponCallback callback) {
        String did = AppLogManager.getInstance().getDid();
        String packageName = ConfigManager.PackageConfig.getPackageName();
        // The nonce falls in 1..1000, because nextInt(1000) yields 0..999.
        final int nonce = NONCE_RANDOM.nextInt(1000) + 1;
        // The signature is the MD5 of device id, nonce, package name and a fixed suffix, joined in
        // that order. For example, device id abc, nonce 42 and package p give the MD5 of abc42p
        // followed by the suffix, which the server can rebuild from the fields sent.
        String preSign = did + nonce + packageName + "YOUR_COUPON_SIGN_SECRET";
        String sign = StringEncryptUtils.encryptByMD5(preSign);

        CoreNetClient.post(URL_CONSUME_COUPON)
                .param("device_id", did)
                .param("package", packageName)
                .param("nonce", nonce)
                .param("sign", sign)
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        // callback must be non-null, because both paths call it without a check.
                        callback.onConsumeFail();
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // Success is reported for any response routed to onNetSuccess, and the
                        // body is not read here.
                        callback.onConsumeSuccess();
                    }
                });
    }


    private static final String crossDiversionToolsImplName = "com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl";

    /**
     * Calls the static no-argument enableSkipCoupon on the class named above and unboxes its
     * result to a boolean.
     */
    public static boolean enableSkipCoupon() {
        return Reflect.onClass(crossDiversionToolsImplName).call("enableSkipCoupon").get();
    }
}
