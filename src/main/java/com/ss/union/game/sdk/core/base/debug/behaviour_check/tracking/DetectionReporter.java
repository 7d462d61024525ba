/*
 * Builds attribute maps for detection-tool analytics and sends them all under one event name
 * through PageStater. Each public method puts a marker key whose value is the app package name,
 * plus error fields where they apply. sendEvent then adds is_release, which is "0" in debug builds
 * and "1" otherwise. The two error-report methods merge a non-null, non-empty extra map after the
 * standard fields, so extra keys replace same-named standard ones. is_release is still written
 * last and cannot be overridden.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class DetectionReporter {
    /**
     * Every event in this class is sent under this single name; the marker key tells the events
     * apart.
     */
    private static final String toolEventName = "ohayoo_sdk_detectiontool";

    public static void showDetectionWindow() {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_window_show", ConfigManager.PackageConfig.getPackageName());
        sendEvent(attr);
    }

    public static void showErrorList() {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_err_list_show", ConfigManager.PackageConfig.getPackageName());
        sendEvent(attr);
    }

    public static void showErrorDetail(String detectionType, String businessName, String errState) {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_err_detail_show", ConfigManager.PackageConfig.getPackageName());
        attr.put("detection_err_type", detectionType);
        attr.put("detection_err_business", businessName);
        attr.put("detection_err_code", errState);
        sendEvent(attr);
    }

    public static void showGuideUrlClick(String detectionType, String businessName, String errState) {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_guide_url_click", ConfigManager.PackageConfig.getPackageName());
        attr.put("detection_err_type", detectionType);
        attr.put("detection_err_business", businessName);
        attr.put("detection_err_code", errState);
        sendEvent(attr);
    }

    public static void reportNotFoundError(
            String detectionType, String businessName, String errState, String errMsg, Map<String, String> extra) {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_err_not_found", ConfigManager.PackageConfig.getPackageName());
        attr.put("detection_err_type", detectionType);
        attr.put("detection_err_business", businessName);
        attr.put("detection_err_code", errState);
        attr.put("detection_err_msg", errMsg);
        // A null or empty extra map is skipped.
        if (extra != null && extra.size() > 0) {
            attr.putAll(extra);
        }
        sendEvent(attr);
    }

    public static void reportReleaseEnvError(
            String detectionType, String businessName, String errState, String errMsg, Map<String, String> extra) {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_release_env_err", ConfigManager.PackageConfig.getPackageName());
        attr.put("detection_err_type", detectionType);
        attr.put("detection_err_business", businessName);
        attr.put("detection_err_code", errState);
        attr.put("detection_err_msg", errMsg);
        if (extra != null && extra.size() > 0) {
            attr.putAll(extra);
        }
        sendEvent(attr);
    }

    public static void showParamCopy(String paramTitle) {
        Map<String, String> attr = new HashMap<>();
        attr.put("detection_param_copy", ConfigManager.PackageConfig.getPackageName());
        attr.put("detection_param_title", paramTitle);
        sendEvent(attr);
    }

    /**
     * Writes is_release into the caller's map itself before sending it.
     */
    private static void sendEvent(Map<String, String> map) {
        if (ConfigManager.AppConfig.isDebug()) {
            map.put("is_release", "0");
        } else {
            map.put("is_release", "1");
        }
        PageStater.onEvent(toolEventName, map);
    }


}
