/*
 * Turns each ad lifecycle step into one analytics event under a single event name. Every public
 * method names an action and passes the slot ID and ad type to send. send builds a fresh map with
 * ad_action set to the prefixed action, adds any extra key/value pairs, writes a debug log line,
 * and posts the map through PageStater. The log* and report* families share send, and some methods
 * in them emit the same action: logShow and reportShow both send ohayoo_ad_show. appendAdInfo is
 * public and writes into the map it is given.
 */
package com.ss.union.game.sdk.ad.ad_mediation.event;

import com.ss.union.game.sdk.ad.ad_mediation.log.AdLogger;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件打点：每个事件都以 ohayoo_sdk_ad 上报，ad_action 区分具体动作
 */
public class AdEventLogger {
    /**
     * Every event shares this name, so receivers tell events apart only by the ad_action value in
     * the params.
     */
    private static final String EVENT_NAME = "ohayoo_sdk_ad";

    public static void logLoad(String adUnitId, String adType) {
        send("load", adUnitId, adType);
    }

    public static void logRepeatedLoad(String adUnitId, String adType) {
        send("repeated_load", adUnitId, adType);
    }

    public static void logLoadStart(String adUnitId, String adType) {
        send("load_start", adUnitId, adType);
    }

    public static void logLoadSuccess(String adUnitId, String adType) {
        send("load_success", adUnitId, adType);
    }

    public static void logCached(String adUnitId, String adType) {
        send("cached", adUnitId, adType);
    }

    public static void logShowStart(String adUnitId, String adType) {
        send("show_start", adUnitId, adType);
    }

    public static void logShow(String adUnitId, String adType) {
        send("show", adUnitId, adType);
    }

    public static void logClick(String adUnitId, String adType) {
        send("click", adUnitId, adType);
    }

    public static void logClose(String adUnitId, String adType) {
        send("close", adUnitId, adType);
    }

    public static void logSkip(String adUnitId, String adType) {
        send("skip", adUnitId, adType);
    }

    public static void logVideoComplete(String adUnitId, String adType) {
        send("video_complete", adUnitId, adType);
    }

    /**
     * @param reason 1 正在加载，2 重复点击
     */
    public static void logLoadRejected(String adUnitId, String adType, int reason) {
        // The int reason is stringified, so reason 2 is sent as reject_reason "2".
        send("load_rejected", adUnitId, adType, "reject_reason", String.valueOf(reason));
    }

    /**
     * @param reason 1 正在加载，2 重复点击
     */
    public static void logShowRejected(String adUnitId, String adType, int reason) {
        send("show_rejected", adUnitId, adType, "reject_reason", String.valueOf(reason));
    }

    public static void logLoadError(String adUnitId, String adType, String code, String msg) {
        // Code and message go in as ad_err_code and ad_err_msg; HashMap accepts null, so a null
        // msg is stored as a null value.
        send("load_error", adUnitId, adType, "ad_err_code", code, "ad_err_msg", msg);
    }

    public static void logShowError(String adUnitId, String adType, String code, String msg) {
        send("show_error", adUnitId, adType, "ad_err_code", code, "ad_err_msg", msg);
    }

    public static void reportShowCall(String slotId, String adType) {
        send("show_call", slotId, adType);
    }

    public static void reportRepeatShow(String slotId, String adType) {
        send("repeat_show", slotId, adType);
    }

    public static void reportShow(String slotId, String adType) {
        send("show", slotId, adType);
    }

    public static void reportClick(String slotId, String adType) {
        send("click", slotId, adType);
    }

    public static void reportClose(String slotId, String adType) {
        send("close", slotId, adType);
    }

    public static void reportSkip(String slotId, String adType) {
        send("skip", slotId, adType);
    }

    public static void reportDismiss(String slotId, String adType) {
        send("dismiss", slotId, adType);
    }

    public static void reportVideoComplete(String slotId, String adType) {
        send("video_complete", slotId, adType);
    }

    public static void reportShowStart(String slotId, String adType) {
        send("show_start", slotId, adType);
    }

    public static void reportAdRequest(String slotId, String adType) {
        send("request", slotId, adType);
    }

    public static void reportGmPackageSkip(String slotId, String adType) {
        send("gm_package_skip", slotId, adType);
    }

    public static void reportCouponSkip(String slotId, String adType) {
        send("coupon_skip", slotId, adType);
    }

    public static void reportShowFail(String slotId, String adType, String code, String msg) {
        send("show_fail", slotId, adType, "ad_err_code", code, "ad_err_msg", msg);
    }

    public static void reportRewardVerify(String slotId, String adType, String rewardName, String rewardAmount, String valid) {
        // All three reward values arrive as strings; the validity flag is sent under its own
        // reward_verify key, next to ad_action.
        send("reward_verify", slotId, adType, "reward_name", rewardName, "reward_amount", rewardAmount, "reward_verify", valid);
    }

    public static void reportRitIdReplace(String oldRitId, String newRitId, String adType) {
        // The new ID becomes unit_ad_id through send, while the replaced ID travels under
        // old_unit_ad_id.
        send("rit_id_replace", newRitId, adType, "old_unit_ad_id", oldRitId);
    }

    /**
     * 追加广告位信息，返回传入的同一个 map
     */
    public static Map<String, String> appendAdInfo(Map<String, String> params, String ritId, String adType) {
        // Writes into the caller's own map, so any existing unit_ad_id or unit_ad_type entry is
        // overwritten.
        params.put("unit_ad_id", ritId);
        params.put("unit_ad_type", adType);
        return params;
    }

    private static void send(String action, String ritId, String adType, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // The prefix is added here, so an action of "click" is reported as ohayoo_ad_click.
        params.put("ad_action", "ohayoo_ad_" + action);
        // Reads keyValues in pairs; the i + 1 bound drops a trailing unpaired key, so three
        // varargs put only the first pair.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AdLogger.log("event " + action + " ritId = " + ritId + " adType = " + adType);
        // Slot ID and type are added last, so they overwrite any same-named keys passed in
        // keyValues.
        PageStater.onEvent(EVENT_NAME, appendAdInfo(params, ritId, adType));
    }
}
