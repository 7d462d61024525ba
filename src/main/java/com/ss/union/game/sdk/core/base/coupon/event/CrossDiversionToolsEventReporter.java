/*
 * Builds and sends analytics events for the cross-promotion entrance and for its download
 * lifecycle, all under one event name. Every public report method starts from addCommonParams,
 * which reads the current cross-diversion info from CrossDiversionConfigManager. The method then
 * adds one key of its own and passes the map to PageStater.onEvent. The common fields appear only
 * when that info exists, so events sent before it is available carry just the one specific key.
 */
package com.ss.union.game.sdk.core.base.coupon.event;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.diversionV2.LGCrossDiversionV2ResultInfo;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class CrossDiversionToolsEventReporter {

    public static final String CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE = "central_resource_bit"; // 事件名

    public static final String EVENT_KEY_ENTRANCE_BUTTON_DISPLAY = "entrance_button_display"; // 交叉推广入口按钮展示
    public static final String EVENT_KEY_ENTRANCE_BUTTON_CLICK = "entrance_button_click"; // 交叉推广入口按钮点击
    public static final String EVENT_KEY_GROUP = "group"; // 实验组
    public static final String EVENT_ACTIVITY_ID = "activity_id"; // 活动ID
    public static final String EVENT_ACTIVITY_TYPE = "activity_type"; // 活动类型
    public static final String EVENT_RESOURCE_PACKAGE = "resource_package"; // 资源包
    public static final String EVENT_REWARD_TYPE = "reward_type"; // 奖励类型
    public static final String EVENT_TARGET_PACKAGE = "target_package"; // 目标包名
    public static final String EVENT_DOWNLOAD = "download"; //下载状况

    /**
     * 打点分组
     */
    public static void reportGroup(String tab) {
        // Adds the experiment group to the shared fields, which are built fresh for this call.
        Map<String, String> extraMap = addCommonParams();
        extraMap.put(EVENT_KEY_GROUP, tab);
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 入口按钮展示时打点
     */
    public static void reportEntryButtonShow() {
        Map<String, String> extraMap = addCommonParams();
        // Display and click events use an empty string as the value, because the presence of the
        // key alone records what happened.
        extraMap.put(EVENT_KEY_ENTRANCE_BUTTON_DISPLAY, "");
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 入口按钮点击时打点
     */
    public static void reportEntryButtonClick() {
        Map<String, String> extraMap = addCommonParams();
        extraMap.put(EVENT_KEY_ENTRANCE_BUTTON_CLICK, "");
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 下载开始打点
     */
    public static void reportDownloadStart(String status) {
        Map<String, String> extraMap = addCommonParams();
        // Each download event uses its stage as the key and the caller's status string as the
        // value, for example download_start mapped to status, alongside the common fields.
        extraMap.put("download_start", status);
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 下载结束打点
     */
    public static void reportDownloadFinished(String status) {
        Map<String, String> extraMap = addCommonParams();
        extraMap.put("download_finished", status);
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 下载失败打点
     */
    public static void reportDownloadFailed(String status) {
        Map<String, String> extraMap = addCommonParams();
        extraMap.put("download_failed", status);
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 下载取消打点
     */
    public static void reportDownloadCanceled(String status) {
        Map<String, String> extraMap = addCommonParams();
        extraMap.put("download_canceled", status);
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    /**
     * 安装完成打点
     */
    public static void reportDownloadInstalled(String status) {
        Map<String, String> extraMap = addCommonParams();
        extraMap.put("download_installed", status);
        PageStater.onEvent(CENTRAL_RESOURCE_BIT_EVENT_TYPE_VALUE, extraMap);
    }

    // 公共参数 LGCrossDiversionV2ResultInfo
    public static Map<String, String> addCommonParams() {
        // Returns a new mutable map on every call, so each caller can add its own key without
        // affecting other events.
        Map<String, String> extraMap = new HashMap<>();
        LGCrossDiversionV2ResultInfo crossDiversionResultInfo = CrossDiversionConfigManager.getInstance().getInfo();
        // Without cross-diversion info the map stays empty. With it, activity id and type become
        // strings by concatenation with an empty string, and reward type and target package are
        // always sent as empty strings.
        if (crossDiversionResultInfo != null) {
            extraMap.put(EVENT_RESOURCE_PACKAGE, ConfigManager.PackageConfig.getPackageName());
            extraMap.put(EVENT_ACTIVITY_ID, "" + crossDiversionResultInfo.activityId);
            extraMap.put(EVENT_ACTIVITY_TYPE, "" + crossDiversionResultInfo.activityType);
            extraMap.put(EVENT_REWARD_TYPE, "");
            extraMap.put(EVENT_TARGET_PACKAGE, "");
        }

        return extraMap;
    }
}
