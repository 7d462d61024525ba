/*
 * Holds the process-wide behavior-log configuration: it loads the cached JSON from shared
 * preferences or falls back to defaults, then starts a remote fetch. The fetch writes its result
 * back to that cache, not to the live config. A stored next-fetch timestamp and the requesting
 * flag limit how often fetches run, and a fetch is tried again each time the app returns to the
 * foreground. CrashMonitor reads config and calls resetBehaviorConfig, so getBehaviorConfig must
 * run first to assign config.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.config;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorLogUploader;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorConfigService {
    /**
     * Stays null until getBehaviorConfig runs; enableAdGrowUpload and CrashMonitor both
     * dereference it.
     */
    public static BehaviorConfig config;
    private static final String behaviorConfigSpName = "SP_NAME_BEHAVIOR_CONFIG";// 行为日志回捞配置缓存SP名称
    private static final String behaviorConfigSpKey = "SP_KEY_BEHAVIOR_CONFIG";// 行为日志回捞配置缓存SP键值
    private static final String nextFetchTimeSpKey = "SP_KEY_BEHAVIOR_CONFIG_NEXT_ENABLE_FETCH_TIME";// 行为日志回捞配置远程获取控制缓存键值
    private static final String configUrl = "https://api.service.example/client/tools/behavior/config";// 行为回捞配置下载接口地址
    /**
     * Set before a request is sent and cleared in both the error and success callbacks, so at most
     * one fetch is in flight.
     */
    private static boolean requesting;// 当前是否在请求配置

    /**
     * 是否允许投放数据优化实时日志上传
     */
    public static boolean enableAdGrowUpload() {
        // Debug builds never upload, whatever the remote settings say.
        if (ConfigManager.AppConfig.isDebug()) {
            return false;
        }
        return config.enableAdGrowUpload();
    }

    public static void registerListener() {
        ActivityUtils.registerForegroundListener(new ActivityUtils.ForegroundListener() {
            @Override
            public void onForeground(Activity activity) {
                BehaviorLogUploader.restoreLogs();
                BehaviorLogUploader.flushLogs();
                fetchConfig();
            }

            @Override
            public void onBackground() {
                BehaviorLogUploader.persistLogs();
            }
        });
    }

    /**
     * 获取日志回捞配置
     */
    public static BehaviorConfig getBehaviorConfig() {
        // The cached config replaces the field on each call; a fetch started here only updates the
        // cache, so its result takes effect on a later call.
        config = readCachedConfig();
        if (config == null) { // 没有缓存配置则使用默认配置
            config = createDefaultConfig();
        }
        fetchConfig();
        return config;
    }

    /**
     * 重置日志回捞配置
     */
    public static void resetBehaviorConfig() {
        // Removes only the cached config, not the in-memory one or the next-fetch time, so the
        // next getBehaviorConfig falls back to defaults (retrieval off) until a later fetch stores
        // new data.
        SPUtils.getInstance(behaviorConfigSpName).remove(behaviorConfigSpKey, true);
    }

    /**
     * 检查是否允许获取日志回捞配置
     *
     * @return true：允许获取，否则不允许获取
     */
    public static boolean enableFetchBehaviorConfig() {
        // Allowed once the current time has reached the stored timestamp.
        return System.currentTimeMillis() - getNextFetchTime() >= 0;
    }

    /**
     * 从本地读取行为日志回捞配置
     */
    private static BehaviorConfig readCachedConfig() {
        String configJson = SPUtils.getInstance(behaviorConfigSpName).getString(behaviorConfigSpKey);
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        // Malformed cached JSON also yields null, which the caller treats the same as no cache.
        BehaviorConfig behaviorConfig = null;
        try {
            JSONObject res = new JSONObject(configJson);
            behaviorConfig = new BehaviorConfig(res);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return behaviorConfig;
    }

    /**
     * 记录下一次允许获取行为日志回捞配置时间
     */
    private static void saveNextFetchTime() {
        Calendar now = Calendar.getInstance();
        // Moves the calendar to 23:59:59 today and keeps the current milliseconds field. Example:
        // with the default resetTime of 3600, a fetch that succeeds at any time on one day allows
        // the next fetch from about 00:59:59 the following day.
        now.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Date endDate = now.getTime();
        // Uses the resetTime of the config currently held, since the freshly fetched one is only
        // saved afterwards.
        long nextTime = endDate.getTime() + config.resetTime * 1000;
        SPUtils.getInstance(behaviorConfigSpName).put(nextFetchTimeSpKey, nextTime);
    }

    /**
     * 获取下一次允许获取行为日志回捞配置时间
     */
    private static long getNextFetchTime() {
        return SPUtils.getInstance(behaviorConfigSpName).getLong(nextFetchTimeSpKey);
    }

    /**
     * 远程获取日志回捞配置
     */
    private static void fetchConfig() {
        // The time check comes first, so a blocked fetch never touches the requesting flag.
        if (!enableFetchBehaviorConfig()) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        ACoreRequestPost requestPost = CoreNetClient.post(configUrl);
        requestPost.param("devicePlatform", "android");
        requestPost.param("package", ConfigManager.PackageConfig.getPackageName());
        requestPost.param("appName", ConfigManager.AppConfig.appName());
        requestPost.param("sdkVersion", SDKVersion.LG_SDK_VERSION_NAME);
        requestPost.param("appVersion", DeviceUtils.getVersionName());
        requestPost.json(new ICoreNetCallback() {
            @Override
            public void onNetError(ICoreNetRequest httpRequest, CoreNetResponse response) {
                handleNetError((ACoreRequestPost) httpRequest, response);
            }

            @Override
            public void onNetSuccess(ICoreNetRequest httpRequest, CoreNetResponse response) {
                handleNetSuccess((ACoreRequestPost) httpRequest, response);
            }

            public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                requesting = false;
            }

            public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                requesting = false;
                // The next fetch time is saved on any successful response, even if the body is
                // empty or fails to parse.
                saveNextFetchTime();
                if (!TextUtils.isEmpty(response.httpBody)) {
                    try {
                        JSONObject res = new JSONObject(response.httpBody);
                        // Only the data object is cached; a missing data key throws and is caught,
                        // which leaves the previous cache in place.
                        JSONObject data = res.getJSONObject("data");
                        String configJson = data.toString();
                        if (!TextUtils.isEmpty(configJson)) {
                            SPUtils.getInstance(behaviorConfigSpName).put(behaviorConfigSpKey, configJson);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 创建默认的行为日志回捞配置
     */
    private static BehaviorConfig createDefaultConfig() {
        // An empty object gives every field its default, so retrieval and ad-growth upload are
        // both off.
        JSONObject defaultConfig = new JSONObject();
        return new BehaviorConfig(defaultConfig);
    }
}
