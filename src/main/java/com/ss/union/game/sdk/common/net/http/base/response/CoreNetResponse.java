package com.ss.union.game.sdk.common.net.http.base.response;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * The outcome of a request. data is the whole body: a JSONObject (never null) for api/json, the
 * text for string().
 */
public class CoreNetResponse<T, R extends ICoreNetRequest> {
    public T data;
    public R request;
    /** -1 when there was no response. */
    public int httpCode = -1;
    public String httpBody;
    public Map<String, String> headers;
    public Throwable error;
    /** Server time in seconds: the body's server_timestamp, else the Date header, else the clock. */
    public long serverTimestampS;

    /**
     * The body's status (else its code), else the HTTP code, else -1.
     */
    public int code() {
        JSONObject body = body();
        if (body != null) {
            if (body.has("status")) {
                // status wins when both keys are present. A value that is not a number gives -1,
                // not the HTTP code.
                return body.optInt("status", -1);
            }
            if (body.has("code")) {
                return body.optInt("code", -1);
            }
        }
        // Both 0 and the default -1 (no response) come out as -1.
        return httpCode > 0 ? httpCode : -1;
    }

    /**
     * The body's message, else the exception's or the HTTP message.
     */
    public String message() {
        JSONObject body = body();
        if (body != null && body.has("message")) {
            return body.optString("message");
        }
        if (error != null) {
            // String.valueOf turns a null exception message into the text "null".
            return String.valueOf(error.getMessage());
        }
        return httpCode > 0 ? "http " + httpCode : "no response";
    }

    /**
     * Uses data when it is already a JSONObject. Otherwise it parses httpBody again on every call
     * and gives null when that is not a JSON object.
     */
    private JSONObject body() {
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        if (httpBody == null) {
            return null;
        }
        try {
            return new JSONObject(httpBody);
        } catch (Exception e) {
            return null;
        }
    }
}
