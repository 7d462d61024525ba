/*
 * Builds each analytics event from a fresh copy of the shared headers, lays the call's parameters
 * over that copy and hands the result to the AppLog manager. init only adds extra header values,
 * so it must run before the events that should carry them. V1 turns its fixed fields into string
 * parameters and goes through the same onEvent path.
 */
package com.ss.union.game.sdk.core.base.event;

import android.content.Context;

import com.ss.union.game.sdk.core.applog.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends analytics events through AppLog, each with the EventJSONHeaders values.
 */
public class PageStater {

    /**
     * Adds the extra values, if any, to the event headers.
     */
    public static void init(Context context, Map<String, String> extra) {
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
            }
        }
    }

    public static void onEvent(String eventName, Map<String, String> params) {
        // Working on a copy keeps per-event parameters out of the shared headers. A parameter with
        // the same key as a header replaces that header in this event only.
        JSONObject json = EventJSONHeaders.getInstance().getJSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null key cannot be stored as a JSON name, so that entry is skipped and the
                // rest of the event is kept.
                if (entry.getKey() == null) {
                    continue;
                }
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignore) {
                }
            }
        }
        AppLogManager.getInstance().onEventV3(eventName, json);
    }

    /**
     * Events whose values go under the keys event, data, result, duration and extra.
     */
    public static final class V1 {

        public static void onEvent(String type) {
            onEvent(type, null, null, 0, 0L, null, null);
        }

        public static void onEvent(String type, String event) {
            onEvent(type, event, null, 0, 0L, null, null);
        }

        public static void onEvent(String type, String event, String data) {
            onEvent(type, event, data, 0, 0L, null, null);
        }

        public static void onEvent(String type, String event, String data, int result) {
            onEvent(type, event, data, result, 0L, null, null);
        }

        public static void onEvent(String type, String event, String data, int result, long duration) {
            onEvent(type, event, data, result, duration, null, null);
        }

        public static void onEvent(String type, String event, String data, int result, long duration,
                                   String extra, Map<String, Object> map) {
            // Entries of map go in first, so the five fixed keys below overwrite any entry with
            // the same name. For example, map {result: 7} with result 0 sends result "0". Map
            // values are turned into text with String.valueOf, so a null value becomes "null".
            Map<String, String> params = new HashMap<>();
            if (map != null) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    params.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            // A null event, data or extra stays in the map as null and is left out of the JSON.
            // result and duration always appear, as "0" when defaulted.
            params.put("event", event);
            params.put("data", data);
            params.put("result", String.valueOf(result));
            params.put("duration", String.valueOf(duration));
            params.put("extra", extra);
            PageStater.onEvent(type, params);
        }
    }
}
