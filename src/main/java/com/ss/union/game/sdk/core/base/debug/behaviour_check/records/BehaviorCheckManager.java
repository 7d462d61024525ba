/*
 * Keeps one shared list of check records and passes each change on to the registered listeners.
 * Every convenience method builds a record through a BehaviorRecord factory and hands it to
 * addRecord(BehaviorRecord), which returns at once while BehaviorCheckSwitch is off. In debug
 * builds that method stores the record and calls onRecord on each listener. In other builds
 * nothing is stored: only ERROR records with a detail go on to BehaviorLogUploader and
 * DetectionReporter. The welcome guide record is added at construction and again after clearAll,
 * and both times it passes the same checks.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.records;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviorCheckSwitch;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking.DetectionReporter;

import java.util.ArrayList;
import java.util.List;

public class BehaviorCheckManager {
    /**
     * Created lazily by getInstance and never replaced.
     */
    private static BehaviorCheckManager instance;
    private List<BehaviorListener> listeners = new ArrayList<>();
    private List<BehaviorRecord> records = new ArrayList<>();

    public interface BehaviorListener {
        void onClear();

        void onRecord(BehaviorRecord record);

        void onRemove(int index);

        void onShow();
    }

    private BehaviorCheckManager() {
        addWelcomeRecord();
    }

    /**
     * The first call creates the instance while holding the class lock. Once the field is set,
     * calls return it without locking.
     */
    public static BehaviorCheckManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (BehaviorCheckManager.class) {
            if (instance == null) {
                instance = new BehaviorCheckManager();
            }
        }
        return instance;
    }

    /**
     * Returns the backing list, not a copy, so changes made through it are not reported to
     * listeners.
     */
    public List<BehaviorRecord> getRecords() {
        return records;
    }

    /**
     * Keeps only records that have a detail. ERROR records always show. Others show only when
     * LocalConfigManager.canPermissionCheck() allows it, which in practice means WARNING records,
     * because normal and guide records carry a null detail and are never visible.
     */
    public List<BehaviorRecord> getVisibleRecords() {
        List<BehaviorRecord> ret = new ArrayList<>();
        for (BehaviorRecord record : records) {
            if (record.detail != null) {
                if (BehaviorRecord.BehaviorType.ERROR.equals(record.type)) {
                    ret.add(record);
                } else if (LocalConfigManager.canPermissionCheck()) {
                    ret.add(record);
                }
            }
        }
        return ret;
    }

    public void showAll() {
        for (BehaviorListener listener : listeners) {
            listener.onShow();
        }
    }

    /**
     * Listeners receive onClear first and then, in debug builds with the switch on, onRecord for
     * the new welcome record.
     */
    public void clearAll() {
        records.clear();
        for (BehaviorListener listener : listeners) {
            listener.onClear();
        }
        addWelcomeRecord();
    }

    public void addRecord(BehaviorRecord record) {
        if (!BehaviorCheckSwitch.isEnabled()) {
            return;
        }
        if (ConfigManager.AppConfig.isDebug()) {
            records.add(record);
            for (BehaviorListener listener : listeners) {
                listener.onRecord(record);
            }
        } else {
            // Outside debug builds only errors that have a detail are handled further.
            if (record.detail == null || record.type != BehaviorRecord.BehaviorType.ERROR) {
                return;
            }
            // Errors of type "api" are not queued for upload but are still reported on the next
            // line.
            if (!record.detail.type.equals("api")) {
                BehaviorLogUploader.handleRecord(record);
            }
            DetectionReporter.reportReleaseEnvError(record.detail.type, record.detail.module, record.detail.code, record.detail.detail, null);
        }
    }

    /**
     * The index is a position in getVisibleRecords(); it must be valid there, or remove throws before any listener is told.
     */
    public void removeAt(int index) {
        if (!BehaviorCheckSwitch.isEnabled()) {
            return;
        }
        // Maps the visible index back to a record and removes it from the full list.
        // BehaviorRecord does not override equals, so the record is matched by identity. Listeners
        // are given the visible index, not its position in records.
        records.remove(getVisibleRecords().get(index));
        for (BehaviorListener listener : listeners) {
            listener.onRemove(index);
        }
    }

    public void addNormal(BehaviourCheckScene scope, String msg) {
        addRecord(BehaviorRecord.normal(scope, msg));
    }

    public void addGuide(BehaviourCheckScene scope, String msg) {
        addRecord(BehaviorRecord.guide(scope, msg));
    }

    /**
     * Returns the new warning record so the caller can keep a reference to the instance that was
     * stored.
     */
    public BehaviorRecord addRecord(BehaviourCheckScene scope, String subScope, String msg) {
        BehaviorRecord record = BehaviorRecord.warning(scope, subScope, msg);
        addRecord(record);
        return record;
    }

    public void addRecord(BehaviourCheckScene scope, BehaviourCheckError detail) {
        addRecord(BehaviorRecord.error(scope, detail));
    }

    public void addRecord(BehaviourCheckScene scope, String tag, BehaviourCheckError detail) {
        addRecord(BehaviorRecord.error(scope, tag, detail));
    }

    public void addListener(BehaviorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(BehaviorListener listener) {
        listeners.remove(listener);
    }

    private void addWelcomeRecord() {
        addGuide(BehaviourCheckScene.INIT, "欢迎使用检测工具，点击【打开详情】发现更多功能。");
    }
}
