package com.ss.union.game.sdk.common.webview.jsbridge;

import org.json.JSONObject;

/**
 * One message between the page and the SDK: {"type": ..., "payload": {...}}.
 */
public class JSBridgeModel {
    public String type;
    /**
     * null when the message had no object under "payload".
     */
    public JSONObject payload;
}
