// Stand-in for the ByteDance AppLog SDK (not the real SDK): fixed device ids, ready at once, and events kept in memory.
package com.bytedance.applog;

import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppLog {
    private static final String DID = "7100000000000000001";
    private static final String IID = "7100000000000000002";
    private static final String SSID = "7100000000000000003";
    private static final List<String> EVENTS = new ArrayList<>();
    private static volatile String userUniqueId = "";

    public static String getDid() {
        return DID;
    }

    public static String getIid() {
        return IID;
    }

    public static String getSsid() {
        return SSID;
    }

    /** The last id given to {@link #setUserID(long)}, or "" before any. */
    public static String getUserUniqueID() {
        return userUniqueId;
    }

    public static void setUserID(long userId) {
        userUniqueId = String.valueOf(userId);
    }

    public static void onEventV3(String event, JSONObject params) {
        String line = event + " " + params;
        synchronized (EVENTS) {
            EVENTS.add(line);
        }
        Log.d("AppLog", line);
    }
}
