/*
 * Builds analytics events for self-served ads and sends each one through PageStater.onEvent under
 * a single event name, telling them apart by an ad_action value. Most methods take a DiyAd, return
 * silently when it is null, and add shared fields through fillCommonParams. The load and
 * load-failure reports take only an ad type, because no ad object exists at that point. Feedback
 * text is first mapped to a reason code.
 */
package com.ss.union.game.sdk.ad.diy.report;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {


    public static final String MSG_SHOW_FAILURE = "diy ad show failure";

    /**
     * Ad type strings a caller can pass as adType, which is written to unit_ad_type.
     */
    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_FULL_SCREEN = "fullScreen";
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_INTERSTITIAL_FULL = "interstitialfull";
    /**
     * Error codes that can be passed as errCode; they are sent as decimal text, for example
     * "-99999".
     */
    public static final int ERR_CODE_DEFAULT = -99999;
    public static final int ERR_CODE_NO_DIY = -99989;

    /**
     * There is no null check; a null adType is stored as a null value, which HashMap allows.
     */
    public static void reportLoad(String adType) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_diy");
        params.put("unit_ad_type", adType);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportLoadSuccess(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_success_diy");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportLoadFailure(String adType, int errCode, String errMsg) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_load_failure_diy");
        params.put("unit_ad_type", adType);
        // Appending "" turns the int into decimal text, for example -99989 becomes "-99989".
        params.put("ad_err_code", errCode + "");
        params.put("ad_err_msg", errMsg);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportShowSuccess(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show_success_diy");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    /**
     * The error fields are added after the common ones; their keys do not overlap, so the order
     * does not matter.
     */
    public static void reportShowFailure(DiyAd diyAd, int errCode, String errMsg) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_show_failure_diy");
        fillCommonParams(params, diyAd);
        params.put("ad_err_code", errCode + "");
        params.put("ad_err_msg", errMsg);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportSkip(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_skip_diy");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportClose(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_close_diy");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportRewarded(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_rewarded_diy");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }


    /**
     * The caller's actionType is sent unchanged in ad_action_type.
     */
    public static void reportBottom(DiyAd diyAd, String actionType) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_bottom_diy");
        params.put("ad_action_type", actionType);
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportFeedback(DiyAd diyAd, String action) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_feedback_diy");
        // The mapped code, or the original text if no mapping matches, becomes ad_action_type.
        String mapAction = mapFeedbackReason(action);
        params.put("ad_action_type", mapAction);
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    /**
     * Compares with equals on each literal, so a null action does not throw and is returned as
     * null. Only exact matches of the eight fixed labels are mapped; any other text passes through
     * unchanged.
     */
    private static String mapFeedbackReason(String action) {
        if ("无法关闭".equals(action)) {
            return "reason_unable_to_close";
        }
        if ("内容无法正常展示（卡顿、黑白屏）".equals(action)) {
            return "reason_unable_to_display";
        }
        if ("不感兴趣".equals(action)) {
            return "reason_disinterested";
        }
        if ("虚假欺诈".equals(action)) {
            return "reason_false_ad";
        }
        if ("低俗色情".equals(action)) {
            return "reason_salacity_ad";
        }
        if ("违法违规".equals(action)) {
            return "reason_illegal_ad";
        }
        if ("疑似抄袭".equals(action)) {
            return "reason_plagiaristic_ad";
        }
        if ("诱导点击".equals(action)) {
            return "reason_inductive_ad";
        }
        return action;
    }

    public static void reportRetainPopup(DiyAd diyAd, String action) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_retain_popup_diy");
        params.put("ad_action_type", action);
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportEndcard(DiyAd diyAd, String action) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_ad_endcard_diy");
        params.put("ad_action_type", action);
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportDownloadStart(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_diy_ad_download_start");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportDownloadFinished(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_diy_ad_download_finished");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportInstalled(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_diy_ad_installed");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    /**
     * code + "" turns a null code into the text "null", while a null msg is stored as a null
     * value.
     */
    public static void reportDownloadFailed(DiyAd diyAd, String code, String msg) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_diy_ad_download_failed");
        params.put("ad_err_code", code + "");
        params.put("ad_err_msg", msg);
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    public static void reportDownloadCanceled(DiyAd diyAd) {
        if (diyAd == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_action", "ohayoo_diy_ad_download_canceled");
        fillCommonParams(params, diyAd);
        PageStater.onEvent("ohayoo_sdk_ad", params);
    }

    /**
     * Adds four fields: ad type and destination package from the ad, the A/B group from
     * LGOptAdConfigManager, and a debug flag of "1" or "0". It returns the same map it was given.
     * It would overwrite a unit_ad_type set earlier, but no caller in this class sets one before
     * calling it.
     */
    private static Map<String, String> fillCommonParams(Map<String, String> params, DiyAd diyAd) {
        params.put("unit_ad_type", diyAd.getAdType());
        params.put("ad_destination_package", diyAd.getPackageName());
        params.put("ad_ab_type", LGOptAdConfigManager.getInstance().getABTestGroup());
        params.put("ad_debug_type", ConfigManager.AppConfig.isDebug() ? "1" : "0");
        return params;
    }

}
