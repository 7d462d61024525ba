/*
 * Buffers release-build error records as JSON and posts them in batches. handleRecord sorts each
 * error into realTimeLogs when uploadRequired is set, and into normalLogs otherwise. Real-time
 * entries start a countdown, and uploadIfReady sends them once their count reaches the configured
 * limit or the countdown ends. Normal entries join them only through flushLogs, and only when
 * config fetching is enabled. pendingUpload holds the batch being sent, and the uploading flag
 * allows one request at a time. persistLogs and restoreLogs move both buffers to and from
 * preferences as JSON array strings.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.records;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.CountDownUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.config.BehaviorConfigService;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BehaviorLogUploader {

    private static final String UPLOAD_URL = "https://api.sdk-vendor.example/client/tools/behavior/logupload";
    /**
     * Set just before a request is sent and cleared in both network callbacks.
     */
    private static boolean uploading;
    /**
     * Set when the countdown ends, so the next uploadIfReady sends whatever is waiting, whatever
     * the count.
     */
    private static boolean realTimeFlushDue;
    /**
     * Null whenever no countdown is running.
     */
    private static CountDownUtils.ITimer flushTimer;
    private static final String PREF_FILE_NAME = "SP_NAME_BEHAVIOR_LOGS";
    private static final String PREF_KEY_REALTIME_LOGS = "SP_KEY_BEHAVIOR_REALTIMELOGS";
    private static final String PREF_KEY_NORMAL_LOGS = "SP_KEY_BEHAVIOR_NORMALTIMELOGS";

    /**
     * Restores first so that records stored earlier take part in the first flush.
     */
    public static void init() {
        restoreLogs();
        flushLogs();
    }

    /**
     * Moves the waiting records into preferences, where restoreLogs takes them back, so no record
     * is both stored and in memory. An empty list is not written, so a string saved earlier stays
     * in preferences until a restore removes it.
     */
    public static void persistLogs() {
        if (realTimeLogs.size() > 0) {
            // List.toString of JSONObjects gives "[{...}, {...}]", which the restore methods parse
            // back with JSONArray.
            SPUtils.getInstance(PREF_FILE_NAME).put(PREF_KEY_REALTIME_LOGS, realTimeLogs.toString());
            realTimeLogs.clear();
        }
        if (normalLogs.size() > 0) {
            SPUtils.getInstance(PREF_FILE_NAME).put(PREF_KEY_NORMAL_LOGS, normalLogs.toString());
            normalLogs.clear();
        }
    }

    /**
     * Appends to the in-memory lists rather than replacing them.
     */
    public static void restoreLogs() {
        restoreRealTimeLogs();
        restoreNormalLogs();
    }

    private static void restoreRealTimeLogs() {
        try {
            String realTimeLogsStr = SPUtils.getInstance(PREF_FILE_NAME).getString(PREF_KEY_REALTIME_LOGS);
            if (!realTimeLogsStr.isEmpty()) {
                JSONArray realTimeLogsJsonArray = new JSONArray(realTimeLogsStr);
                for (int i = 0; i < realTimeLogsJsonArray.length(); i++) {
                    realTimeLogs.add(realTimeLogsJsonArray.getJSONObject(i));
                }
                SPUtils.getInstance(PREF_FILE_NAME).remove(PREF_KEY_REALTIME_LOGS);
            }
        } catch (JSONException e) {
            // The key is dropped so that an unparsable string is not read again.
            SPUtils.getInstance(PREF_FILE_NAME).remove(PREF_KEY_REALTIME_LOGS);
        }
    }

    private static void restoreNormalLogs() {
        try {
            String normalLogsStr = SPUtils.getInstance(PREF_FILE_NAME).getString(PREF_KEY_NORMAL_LOGS);
            if (!normalLogsStr.isEmpty()) {
                JSONArray normalLogsJsonArray = new JSONArray(normalLogsStr);
                for (int i = 0; i < normalLogsJsonArray.length(); i++) {
                    normalLogs.add(normalLogsJsonArray.getJSONObject(i));
                }
                SPUtils.getInstance(PREF_FILE_NAME).remove(PREF_KEY_NORMAL_LOGS);
            }
        } catch (JSONException e) {
            // On a parse failure the key stays in preferences, and any entries parsed before the
            // bad one remain in normalLogs.
            e.printStackTrace();
        }
    }


    public static void flushLogs() {
        moveNormalToRealTime();
        uploadIfReady();
    }

    /**
     * Reloads normal logs that were persisted earlier before moving every normal entry into the
     * real-time queue.
     */
    private static void moveNormalToRealTime() {
        if (!BehaviorConfigService.enableFetchBehaviorConfig()) {
            return;
        }
        restoreNormalLogs();
        realTimeLogs.addAll(normalLogs);
        normalLogs.clear();
    }

    private static void uploadIfReady() {
        if (realTimeLogs.size() <= 0) {
            return;
        }
        // Makes sure a countdown is running whenever records are waiting, for example after a
        // restore.
        if (realTimeLogs.size() > 0 && flushTimer == null) {
            startFlushTimer();
        }

        // 达到数量上限或计时结束时上传
        if (realTimeLogs.size() >= BehaviorConfigService.config.realTimeUploadMaxLimit || realTimeFlushDue) {
            if (uploading) {
                // The records stay queued, and the success callback calls this method again.
                return;
            }
            pendingUpload.addAll(realTimeLogs);
            realTimeLogs.clear();
            realTimeFlushDue = false;
            // The timer exists here, because the check above started it whenever it was null.
            cancelFlushTimer();
            doUpload();
        }
    }

    /**
     * Sends pendingUpload together with app and SDK metadata. If building the body throws, for
     * example during the package lookup, the method returns with uploading still false, and the
     * batch stays in pendingUpload to be sent with the next one.
     */
    private static void doUpload() {
        if (uploading) {
            return;
        }
        ACoreRequestPost post = CoreNetClient.post(UPLOAD_URL);
        try {
            JSONObject body = new JSONObject();
            body.put("devicePlatform", "android");
            body.put("package", ConfigManager.PackageConfig.getPackageName());
            body.put("appName", ConfigManager.AppConfig.appName());
            body.put("channel", ConfigManager.AppConfig.appChannel());
            body.put("sdkVersion", SDKVersion.LG_SDK_VERSION_NAME);
            Context context = GlobalApplicationUtils.getContext();
            body.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            JSONArray jsonArr = new JSONArray();
            final int size = pendingUpload.size();
            for (int i = 0; i < size; i++) {
                jsonArr.put(pendingUpload.get(i));
            }
            body.put("data", jsonArr);
            post.upJson(body);
        } catch (Exception e) {
            return;
        }
        uploading = true;
        post.json(new ICoreNetCallback() {
            @Override
            public void onNetError(ICoreNetRequest request, CoreNetResponse response) {
                handleNetError((ACoreRequestPost) request, response);
            }

            @Override
            public void onNetSuccess(ICoreNetRequest request, CoreNetResponse response) {
                handleNetSuccess((ACoreRequestPost) request, response);
            }

            public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
                // Puts the failed batch back in front of any newer records so the next
                // uploadIfReady sends it again.
                uploading = false;
                realTimeLogs.addAll(pendingUpload);
                pendingUpload.clear();
            }

            public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                uploading = false;
                String body = response.httpBody;
                // With an empty body the batch stays in pendingUpload and is resent with the next
                // batch. Otherwise the batch is cleared, and records that arrived during the
                // request get their chance to go.
                if (!TextUtils.isEmpty(body)) {
                    pendingUpload.clear();
                    BehaviorLogUploader.uploadIfReady();
                }
            }
        });
    }

    /**
     * Ignores anything that is not an ERROR record with a detail.
     */
    public static void handleRecord(BehaviorRecord record) {
        if (record.type != BehaviorRecord.BehaviorType.ERROR) {
            return;
        }

        if (record.detail == null) {
            return;
        }

        // 是否实时上报
        if (record.detail.uploadRequired) {
            addRealTimeRecord(record);
        } else {
            addNormalRecord(record);
        }
    }

    private static List<JSONObject> realTimeLogs = new ArrayList<>();
    private static List<JSONObject> normalLogs = new ArrayList<>();
    private static List<JSONObject> pendingUpload = new ArrayList<>();

    private static void addRealTimeRecord(BehaviorRecord record) {
        LogCoreUtils.logBehaviorCheckRelease("添加实时上报错误日志");
        // The countdown is started for the first waiting record, so the interval is measured from
        // the oldest record in the queue.
        if (realTimeLogs.size() == 0) {
            startFlushTimer();
        }
        JSONObject recordJson = buildRecordJson(record);
        if (recordJson != null) {
            realTimeLogs.add(recordJson);
            uploadIfReady();
        }
    }

    private static void addNormalRecord(BehaviorRecord record) {
        LogCoreUtils.logBehaviorCheckRelease("添加非实时上报错误日志");
        JSONObject recordJson = buildRecordJson(record);
        if (recordJson != null) {
            normalLogs.add(recordJson);
        }
    }

    /**
     * Returns null on any failure, and the caller then drops the record. For example, a detail
     * code of "abc" makes Integer.parseInt throw.
     */
    private static JSONObject buildRecordJson(BehaviorRecord record) {
        try {
            JSONObject recordJson = new JSONObject();
            recordJson.put("clientDateTimestamp", Long.toString(record.timestamp));
            recordJson.put("clientDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(record.timestamp));
            recordJson.put("businessModule", record.scene.sceneKey);
            recordJson.put("eventType", record.detail.type);
            recordJson.put("errorCode", Integer.parseInt(record.detail.code));
            recordJson.put("errorMsg", record.detail.detail);
            recordJson.put("extra", record.detail.extras.toString());
            return recordJson;
        } catch (Exception e) {
            return null;
        }
    }

    private static void startFlushTimer() {
        if (flushTimer != null) {
            return;
        }
        // The configured interval is taken as minutes. A value of 5 gives 300 one-second ticks
        // before onFinish runs.
        flushTimer = CountDownUtils.createTimer(
                BehaviorConfigService.config.realTimeUplaodMaxInterval * 60, 1L, TimeUnit.SECONDS,
                new CountDownUtils.OnCountDownTimerListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        realTimeFlushDue = true;
                        uploadIfReady();
                    }
                });
        flushTimer.start();
    }

    /**
     * Callers must make sure a timer exists, because it is cancelled without a null check.
     */
    private static void cancelFlushTimer() {
        flushTimer.cancel();
        flushTimer = null;
    }
}
