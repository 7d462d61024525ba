/*
 * Callback interface that reports whether a coupon consume request succeeded or failed.
 */
package com.ss.union.game.sdk.core.base.coupon.callback;

public interface LGConsumeCouponCallback {
    void onConsumeSuccess();

    void onConsumeFail();
}
