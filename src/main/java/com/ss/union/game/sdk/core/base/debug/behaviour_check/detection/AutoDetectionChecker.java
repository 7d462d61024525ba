/*
 * Runs a behaviour check on the APPLOG scheme and on SDK initialization, and writes its findings
 * into the shared BehaviorCheckManager records. check first compares the scheme held by
 * AppIdManager with the one in the app config, and records a mismatch. It then requests a
 * detection report, which arrives asynchronously. Each failed detail of the report's init item
 * becomes an INIT record, and the caller's Handler.Callback is told once for every record added.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.detection;

import android.os.Handler;
import android.os.Message;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动检测
 */
public class AutoDetectionChecker {

    /**
     * The scheme comparison runs synchronously, so its record exists before detection starts; the
     * init records arrive later, from the report callback.
     */
    public static void check(Handler.Callback callback) {
        if (!AppIdManager.appLogScheme().equals(ConfigManager.AppConfig.appLogSchema())) {
            BehaviorCheckManager.getInstance().addRecord(BehaviourCheckScene.APPLOG, BehaviourCheckError.getError("static", "深度转化", "2",""));
        }
        runDetection(callback);
    }

    /**
     * The callback is invoked only from onReport, right after a record is added. A report with no
     * failing init item never calls it, and neither does a failed report request.
     */
    private static void runDetection(final Handler.Callback callback) {
        LGDetectionManager.getDetectionApi().generateDetectionReport(new DetectionCallback<DetectionReport>() {
            @Override
            public void onReport(DetectionReport report) {
                DetectionItem initItem = findInitItem(report);
                if (initItem != null && initItem.getState() == LGDetectionConstant.DetectionState.FAIL) {
                    List<String> details = initItem.getDetails();
                    if (details != null) {
                        for (String detail : details) {
                            JSONObject jsonObject;
                            // Each detail is expected to be a JSON object string. A detail that
                            // fails to parse is logged and skipped, so the remaining details are
                            // still recorded.
                            try {
                                jsonObject = new JSONObject(detail);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // The opt getters fall back to 0 or an empty string when a key is
                            // missing. For example, {"code":1001,"error":"x"} records code "1001"
                            // with an empty guide and an empty doc.
                            int code = jsonObject.optInt("code");
                            String doc = jsonObject.optString("doc");
                            String guide = jsonObject.optString("guide");
                            String error = jsonObject.optString("error");
                            BehaviorCheckManager.getInstance().addRecord(BehaviourCheckScene.INIT, BehaviourCheckError.getError("param",
                                    "初始化",
                                    String.valueOf(code),
                                    error,
                                    guide,
                                    doc));
                            // A fresh, empty Message is sent for each recorded detail, so the
                            // callback may run several times and receives no data; the details
                            // exist only in BehaviorCheckManager.
                            callback.handleMessage(Message.obtain());
                        }
                    }
                }
            }

            // Returns the first item named "init". Returns null when the report is null, when its
            // item list is null or empty, or when no item matches.
            private DetectionItem findInitItem(DetectionReport report) {
                if (report == null || report.items == null || report.items.isEmpty()) {
                    return null;
                }
                for (DetectionItem item : report.items) {
                    if (item.name.equals("init")) {
                        return item;
                    }
                }
                return null;
            }

            // A failed report request is ignored: nothing is recorded and the callback is not
            // invoked.
            @Override
            public void onFailure(int code, String message) {

            }

        });

    }

}
