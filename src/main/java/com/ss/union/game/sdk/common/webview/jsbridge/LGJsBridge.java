/*
 * Parses JSON strings posted by page script into JSBridgeModel objects and hands them to a single
 * listener on the main thread. It also turns models back into a script call that is evaluated in
 * the page. registerJsHandler must run before the page posts, because it both sets the listener
 * and exposes this object under the name LGJsBridge.
 */
package com.ss.union.game.sdk.common.webview.jsbridge;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message bridge between a page and the SDK. The page calls
 * {@code window.LGJsBridge.postMessage('{"type":..,"payload":{..}}')}; the SDK answers by calling
 * {@code window.LGJsBridgeReceive(message)} in the page.
 */
public class LGJsBridge {
    private static final String TAG = "LGJsBridge";
    private static final String JS_OBJECT_NAME = "LGJsBridge";
    private static final String JS_RECEIVE_FUNCTION = "window.LGJsBridgeReceive";

    private JsInvokeNativeListener listener;

    public LGJsBridge() {
    }

    public void registerJsHandler(WebView webView, JsInvokeNativeListener listener) {
        // A second registration replaces the listener for every later message.
        this.listener = listener;
        webView.addJavascriptInterface(this, JS_OBJECT_NAME);
    }

    /**
     * Called by the page on a WebView thread; the listener runs on the main thread.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        final JSBridgeModel model = new JSBridgeModel();
        try {
            JSONObject object = new JSONObject(json);
            // A missing type becomes "" and a missing or non-object payload becomes null.
            model.type = object.optString("type");
            model.payload = object.optJSONObject("payload");
        } catch (JSONException e) {
            LogUtils.log(TAG, "bad message " + json);
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs, so a message goes to whichever
                // listener is set at that moment.
                if (listener != null) {
                    listener.onJsMessage(model);
                }
            }
        });
    }

    public void injectJsByModel(final WebView webView, JSBridgeModel model) {
        if (webView == null || model == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("type", model.type);
            // org.json drops a key whose value is null, so a model without a payload sends an
            // object with no payload key.
            object.put("payload", model.payload);
        } catch (JSONException e) {
            LogUtils.log(TAG, "inject fail " + e);
            return;
        }
        // The guard makes the call a no-op when the page defines no receiver; the JSON text is a
        // valid script literal, e.g. window.LGJsBridgeReceive &&
        // window.LGJsBridgeReceive({"type":"x"}).
        final String script = JS_RECEIVE_FUNCTION + " && " + JS_RECEIVE_FUNCTION + "(" + object + ")";
        // evaluateJavascript is posted to the main thread because WebView methods must be called
        // on the UI thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
