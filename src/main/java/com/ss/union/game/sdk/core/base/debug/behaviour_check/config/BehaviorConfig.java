/*
 * Parses the behavior-log retrieval settings from a JSON object into fields and decides, per
 * device, whether retrieval and ad-growth log upload are on. The constructor picks between a
 * package-specific supplementary block and the top-level keys, and fills any missing key from the
 * static defaults. The two enable methods then check a switch and a 0–99 bucket taken from the
 * device id hash. Both checks share getDidHash, so a device falls in the same bucket for both.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.config;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日志回捞配置
 */
public class BehaviorConfig {
    /**
     * Seconds added to the end of the current day to give the next allowed remote fetch; see
     * BehaviorConfigService.saveNextFetchTime.
     */
    public long resetTime;// 行为日志回捞配置刷新时间（单位：秒）
    public int crashDefendNum;// 行为日志回捞防御崩溃次数
    public int realTimeUploadMaxLimit;// 实时回捞上传数量上限
    public int realTimeUplaodMaxInterval;// 实时回捞上传时间间隔
    /**
     * startRange and endRange are inclusive bounds on the 0–99 device bucket that enableStart
     * checks.
     */
    public int startRange;// 灰度开始范围
    public int endRange;// 灰度结束范围
    private boolean moduleSwitch;// 行为日志回捞开关
    private boolean adGrowSwitch;// 投放数据优化日志上传开关
    private int adGrowStartRange;// 投放数据优化日志上传灰度开始范围
    private int adGrowEndRange;// 投放数据优化日志上传灰度结束范围

    /**
     * Defaults apply whenever a key or block is missing, including for the empty object
     * BehaviorConfigService passes to build its default config; both switches are false there, so
     * both checks return false for it.
     */
    private static long defaultResetTime = 60 * 60;
    private static int defaultCrashDefendNum = 2;
    private static int defaultRealTimeUploadMaxLimit = 5;
    private static int defaultRealTimeUploadMaxInterval = 1;
    private static int defaultStartRange = 45;
    private static int defaultEndRange = 75;// 默认区间45-75
    private static boolean defaultModuleSwitch = false;
    private static boolean defaultAdGrowSwitch = false;
    private static int defaultAdGrowStartRange = 10;
    private static int defaultAdGrowEndRange = 20;


    /**
     * 是否开启广告指标日志上传
     */
    public boolean enableAdGrowUpload() {
        if (!adGrowSwitch) {
            return false;
        }
        // Example: a hash of 12345 gives bucket 45, which is outside the default 10–20 range, so
        // this returns false even with the switch on.
        int didBucket = getDidHash() % 100;
        return didBucket >= adGrowStartRange && didBucket <= adGrowEndRange;
    }

    /**
     * 是否开启日志回捞
     */
    public boolean enableStart() {
        if (!moduleSwitch) {
            return false;
        }
        // Both ends are inclusive, so with 45–75 a hash of 12345 gives bucket 45 and passes. An
        // empty device id gives -1 % 100 = -1, which fails any range starting at 0 or above.
        int didBucket = getDidHash() % 100;
        return didBucket >= startRange && didBucket <= endRange;
    }

    private int getDidHash() {
        // 拿到AppLog管理的平台唯一身份ID
        String did = AppLog.getDid();
        // Returns -1 while no device id is available, so the caller's bucket is -1.
        if (!TextUtils.isEmpty(did)) {
            return Math.abs(did.hashCode());
        }
        return -1;
    }

    public BehaviorConfig(JSONObject config) {
        boolean enableSupplementaryConfig = false;
        // Supplementary settings apply only when this block exists, lists the current package and
        // has need_use set to true.
        JSONObject subSettingInfo = config.optJSONObject("sub_setting_info");
        if (subSettingInfo != null) {
            boolean contains = false;
            String packageName = ConfigManager.PackageConfig.getPackageName();// 当前app包名
            // 1、判断当前包名是否在补充包名列表里
            try {
                JSONArray packageNameList = subSettingInfo.optJSONArray("package_name_list");
                // If package_name_list is absent, optJSONArray returns null and length() throws;
                // the catch leaves contains false, so the top-level settings are used.
                for (int i = 0; i < packageNameList.length(); i++) {
                    String item = packageNameList.optString(i);
                    if (item.equals(packageName)) {
                        contains = true;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 2、判断是否需要开启补充配置
            enableSupplementaryConfig = contains && subSettingInfo.optBoolean("need_use", defaultModuleSwitch);
        }
        // 3、设置下发配置
        if (enableSupplementaryConfig) { // 命中需要使用补充配置的包名
            resetTime = subSettingInfo.optLong("sub_reset_time", defaultResetTime);
            crashDefendNum = subSettingInfo.optInt("sub_crash_defend_num", defaultCrashDefendNum);
            realTimeUploadMaxLimit = subSettingInfo.optInt("sub_real_time_upload_max_limit", defaultRealTimeUploadMaxLimit);
            realTimeUplaodMaxInterval = subSettingInfo.optInt("real_time_upload_max_interval", defaultRealTimeUploadMaxInterval);
            JSONObject grayInfo = subSettingInfo.optJSONObject("sub_gray_info");
            // Without a gray block, both bounds fall back to their defaults together.
            if (grayInfo != null) {
                startRange = grayInfo.optInt("sub_start_range", defaultStartRange);
                endRange = grayInfo.optInt("sub_end_range", defaultEndRange);
            } else {
                startRange = defaultStartRange;
                endRange = defaultEndRange;
            }
        } else { // 使用默认配置
            resetTime = config.optLong("reset_time", defaultResetTime);
            crashDefendNum = config.optInt("crash_defend_num", defaultCrashDefendNum);
            realTimeUploadMaxLimit = config.optInt("real_time_upload_max_limit", defaultRealTimeUploadMaxLimit);
            realTimeUplaodMaxInterval = config.optInt("real_time_upload_max_interval", defaultRealTimeUploadMaxInterval);
            JSONObject grayInfo = config.optJSONObject("gray_info");
            if (grayInfo != null) {
                startRange = grayInfo.optInt("start_range", defaultStartRange);
                endRange = grayInfo.optInt("end_range", defaultEndRange);
            } else {
                startRange = defaultStartRange;
                endRange = defaultEndRange;
            }
        }
        moduleSwitch = config.optBoolean("module_switch", defaultModuleSwitch);
        // 投放数据优化实时日志上传配置
        JSONObject adGrowConfig = config.optJSONObject("ad_grow_info");
        // A missing ad_grow_info block gives the default range 10–20 with the switch off.
        if (adGrowConfig == null) {
            adGrowSwitch = defaultAdGrowSwitch;
            adGrowStartRange = defaultAdGrowStartRange;
            adGrowEndRange = defaultAdGrowEndRange;
        } else {
            adGrowSwitch = adGrowConfig.optBoolean("ad_grow_switch", defaultAdGrowSwitch);
            adGrowStartRange = adGrowConfig.optInt("ad_grow_start_range", defaultAdGrowStartRange);
            adGrowEndRange = adGrowConfig.optInt("ad_grow_end_range", defaultAdGrowEndRange);
        }
    }

    @Override
    public String toString() {
        // Includes the current device hash, so the text changes once a device id becomes
        // available.
        return "BehaviorConfig{" +
                "resetTime=" + resetTime +
                ", crashDefendNum=" + crashDefendNum +
                ", realTimeUploadMaxLimit=" + realTimeUploadMaxLimit +
                ", realTimeUplaodMaxInterval=" + realTimeUplaodMaxInterval +
                ", startRange=" + startRange +
                ", endRange=" + endRange +
                ", moduleSwitch=" + moduleSwitch +
                ", adGrowSwitch=" + adGrowSwitch +
                ", adGrowStartRange=" + adGrowStartRange +
                ", adGrowEndRange=" + adGrowEndRange +
                ", didHash=" + getDidHash() +
                '}';
    }
}
