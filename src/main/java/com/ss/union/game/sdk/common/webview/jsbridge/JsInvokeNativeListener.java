/*
 * Receives page messages parsed by LGJsBridge, on the main thread.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

public interface JsInvokeNativeListener {
    void onJsMessage(JSBridgeModel message);
}
