package com.ss.union.game.sdk.common.net.http.base.in;

import org.json.JSONObject;

/**
 * Result of an api2 call: the envelope's data object on success, its status and message otherwise.
 * Called on the main thread.
 */
public interface ICoreNetApi2Callback {
    /**
     * code and message are those a failed api2 call reports; the same call does not also reach
     * onNetSuccess.
     */
    void onNetError(int code, String message);

    /**
     * Only the data object is passed on; the envelope's status and message are not.
     */
    void onNetSuccess(JSONObject data);
}
