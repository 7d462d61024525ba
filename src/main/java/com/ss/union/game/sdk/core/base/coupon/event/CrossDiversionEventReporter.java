/*
 * Sends one analytics event of the traffic exchange type that carries the advertisement voucher,
 * through PageStater.
 */
package com.ss.union.game.sdk.core.base.coupon.event;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class CrossDiversionEventReporter {
    public static final String TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE = "traffic_exchange_ab_test"; // 事件名
    public static final String EVENT_KEY_ADVERTISEMENT_VOUCHER = "advertisement_voucher"; // 广告券


    /**
     * Builds a fresh map on each call and puts the voucher string under its single key unchanged.
     */
    public static void reportConsumeFail(String adVoucher) {
        Map<String, String> extraMap = new HashMap<>();
        extraMap.put(EVENT_KEY_ADVERTISEMENT_VOUCHER, adVoucher);
        PageStater.onEvent(TRAFFIC_EXCHANGE_EVENT_TYPE_VALUE, extraMap);
    }
}
