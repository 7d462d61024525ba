/*
 * Sends each step of an ad download as one analytics event named "ohayoo_sdk_ad", with the step in
 * the "ad_action" parameter. The parameters go to AdEventLogger.appendAdInfo together with the
 * slot id and ad type, and its result is passed to PageStater.onEvent. Failure events also carry
 * the error code and message.
 */
package com.ss.union.game.sdk.ad.download;

import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.ad.ad_mediation.event.AdEventLogger;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {
    private static final String EVENT_NAME = "ohayoo_sdk_ad";

    public static void onDownloadStart(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_start", ritId, adType);
    }

    public static void onDownloadFinished(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_finished", ritId, adType);
    }

    public static void onInstalled(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_installed", ritId, adType);
    }

    public static void onDownloadFailed(String ritId, String adType, String code, String message) {
        reportFailedEvent("ohayoo_csj_ad_download_failed", ritId, adType, code, message);
    }

    public static void onDownloadCanceled(String ritId, String adType) {
        reportEvent("ohayoo_csj_ad_download_canceled", ritId, adType);
    }

    /**
     * Each call builds a fresh map, so parameters never carry over from one event to the next.
     */
    private static void reportEvent(String actionType, String ritId, String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", actionType);
        PageStater.onEvent(EVENT_NAME, AdEventLogger.appendAdInfo(params, ritId, adType));
    }

    /**
     * Same as reportEvent but adds "ad_err_code" and "ad_err_msg"; when no exception was
     * available, these arrive as empty strings.
     */
    private static void reportFailedEvent(String actionType, String ritId, String adType, String code, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", actionType);
        params.put("ad_err_code", code);
        params.put("ad_err_msg", message);
        PageStater.onEvent(EVENT_NAME, AdEventLogger.appendAdInfo(params, ritId, adType));
    }
}
