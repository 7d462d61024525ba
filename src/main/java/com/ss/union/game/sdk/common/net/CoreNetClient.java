package com.ss.union.game.sdk.common.net;

import android.content.Context;

import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestGet;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Entry of the SDK's HTTP requests. Every request carries aid and the common params in its query,
 * read when it is sent. The system property lgsdk.server (e.g. http://127.0.0.1:8123), when set,
 * replaces the scheme and host of every URL at send time.
 */
public class CoreNetClient {
    /**
     * Read only when a request is sent, so a value set after a request is built but before it goes
     * out is still sent. Synchronized because buildUrl copies it under its lock.
     */
    private static final Map<String, String> COMMON_PARAMS = Collections.synchronizedMap(new LinkedHashMap<String, String>());

    public static void init(Context context, String aid) {
        // Calling init again replaces the previous aid.
        COMMON_PARAMS.put("aid", aid);
    }

    public static void commonParam(String key, String value) {
        // A request's own URL parameter with the same key overrides this value.
        COMMON_PARAMS.put(key, value);
    }

    public static ACoreRequestGet get(String url) {
        return new ACoreRequestGet(url, COMMON_PARAMS);
    }

    public static ACoreRequestPost post(String url) {
        return new ACoreRequestPost(url, COMMON_PARAMS);
    }
}
