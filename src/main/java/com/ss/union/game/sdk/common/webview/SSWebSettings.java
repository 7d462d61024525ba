/*
 * Builds WebView settings fluently: with() returns a fresh builder, the hardware flag is set on
 * it, and apply() writes the settings to a given WebView.
 */
package com.ss.union.game.sdk.common.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The SDK's standard WebView settings: JavaScript and DOM storage on, hardware layer on request.
 */
public class SSWebSettings {
    private boolean hardwareAcceleration;

    private SSWebSettings() {
    }

    /**
     * The context is not read; each call returns a new builder with hardware acceleration off.
     */
    public static SSWebSettings with(Context context) {
        return new SSWebSettings();
    }

    public SSWebSettings enableHardwareAcceleration(boolean enable) {
        this.hardwareAcceleration = enable;
        return this;
    }

    public void apply(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // When the flag is false the layer type is left as it was rather than reset.
        if (hardwareAcceleration) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }
}
