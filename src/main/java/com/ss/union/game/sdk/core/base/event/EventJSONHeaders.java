/*
 * Keeps one process-wide JSON object of header values that every event starts from. Writers call
 * update and readers take a copy, both under the instance lock, so a copy never catches the object
 * halfway through a write.
 */
package com.ss.union.game.sdk.core.base.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Header values sent with every analytics event.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();

    private final JSONObject headers = new JSONObject();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    /**
     * A null key is dropped. A null value goes on to put, and org.json removes the key when it is
     * given a null value.
     */
    public synchronized void update(String key, String value) {
        if (key == null) {
            return;
        }
        try {
            headers.put(key, value);
        } catch (JSONException ignore) {
        }
    }

    public void updateOnlineAppId(String secretAppId) {
        update("online_app_id", secretAppId);
    }

    /**
     * A copy of the headers.
     */
    public synchronized JSONObject getJSONObject() {
        try {
            return new JSONObject(headers.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
