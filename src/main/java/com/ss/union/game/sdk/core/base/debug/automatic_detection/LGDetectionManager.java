/*
 * In-memory registry for the debug detection tool. DetectionApi records the pass or fail state of
 * named checks, grouped by type, and turns them into a report. DetectionParamsApi keeps key/value
 * parameters in insertion order. Both live as single static instances and synchronize on
 * themselves, so SDK code on any thread can report while the tool reads. Nothing is persisted, so
 * the data lasts only as long as the process.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * In-memory store of the integration checks and named parameters that SDK code reports.
 */
public class LGDetectionManager {

    private static final DetectionApi DETECTION_API = new DetectionApi();
    private static final DetectionParamsApi DETECTION_PARAMS_API = new DetectionParamsApi();

    public static DetectionApi getDetectionApi() {
        return DETECTION_API;
    }

    public static DetectionParamsApi getDetectionParamsApi() {
        return DETECTION_PARAMS_API;
    }

    public static class DetectionApi {
        /**
         * Latest state per type and message, in the order first reported.
         */
        private final Map<LGDetectionConstant.DetectionType, Map<String, LGDetectionConstant.DetectionState>> checks = new LinkedHashMap<>();

        /**
         * The message is the text shown while the check has not passed.
         */
        public synchronized void detection(LGDetectionConstant.DetectionType type, String message, LGDetectionConstant.DetectionState state) {
            // The inner map for a type is created on that type's first report, which fixes the
            // type's position in the report.
            Map<String, LGDetectionConstant.DetectionState> typeChecks = checks.get(type);
            if (typeChecks == null) {
                typeChecks = new LinkedHashMap<>();
                checks.put(type, typeChecks);
            }
            // A repeated message overwrites its state but keeps its first position. For example,
            // INIT "a" FAIL followed by INIT "a" PASS leaves INIT passing.
            typeChecks.put(message, state);
        }

        /**
         * Calls back synchronously with one item per reported type.
         */
        public void generateDetectionReport(DetectionCallback<DetectionReport> callback) {
            DetectionReport report = new DetectionReport();
            try {
                // The report is built under the lock, but the callback is invoked after the lock
                // is released, so callback code never runs while holding it.
                synchronized (this) {
                    for (Map.Entry<LGDetectionConstant.DetectionType, Map<String, LGDetectionConstant.DetectionState>> entry : checks.entrySet()) {
                        List<String> details = new ArrayList<>();
                        for (Map.Entry<String, LGDetectionConstant.DetectionState> check : entry.getValue().entrySet()) {
                            if (check.getValue() == LGDetectionConstant.DetectionState.FAIL) {
                                details.add(check.getKey());
                            }
                        }
                        // A type is FAIL when at least one of its messages is FAIL, and its
                        // details list exactly those messages in report order.
                        LGDetectionConstant.DetectionState state = details.isEmpty()
                                ? LGDetectionConstant.DetectionState.PASS : LGDetectionConstant.DetectionState.FAIL;
                        // The type's enum name is lowercased with Locale.US, for example PRIVACY
                        // becomes "privacy", so the result does not depend on the device locale.
                        report.items.add(new DetectionItem(entry.getKey().name().toLowerCase(Locale.US), state, details));
                    }
                }
            } catch (Exception e) {
                // Any exception here produces onFailure(-1, message) instead of a report, and
                // onReport is not called.
                callback.onFailure(-1, e.getMessage());
                return;
            }
            callback.onReport(report);
        }
    }

    public static class DetectionParamsApi {
        private final Map<String, String> params = new LinkedHashMap<>();

        /**
         * The same key replaces the value and keeps its place.
         */
        public synchronized void insertParams(String key, String value) {
            params.put(key, value);
        }

        /**
         * Returns a new list on each call. DetectionParam turns a null value into "".
         */
        public synchronized List<DetectionParam> getAllParams() {
            List<DetectionParam> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                list.add(new DetectionParam(entry.getKey(), entry.getValue()));
            }
            return list;
        }
    }
}
