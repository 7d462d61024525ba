package com.ss.union.game.sdk.core.applog;

import android.text.TextUtils;

import com.bytedance.applog.AppLog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the AppLog ids and events.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    private final List<AppLogIdUpdateListener> listeners = new ArrayList<>();

    private AppLogManager() {
    }

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    public String getDid() {
        return AppLog.getDid();
    }

    public String getIid() {
        return AppLog.getIid();
    }

    /**
     * Keeps the listener; when the device id is already known it is told at once, from "" to the
     * id.
     */
    public void registerIdUpdateListener(AppLogIdUpdateListener listener) {
        // A null listener is ignored and not stored; adding the same listener twice stores it
        // twice.
        if (listener == null) {
            return;
        }
        // Only the add is locked; the immediate call below runs outside the lock.
        synchronized (listeners) {
            listeners.add(listener);
        }
        // If the device id is not known yet, the listener is not called here.
        String did = getDid();
        if (!TextUtils.isEmpty(did)) {
            listener.onIdChanged("", did);
        }
    }

    public void onEventV3(String event, JSONObject params) {
        AppLog.onEventV3(event, params);
    }
}
