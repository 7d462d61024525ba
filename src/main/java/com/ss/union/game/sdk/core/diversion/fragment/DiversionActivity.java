/*
 * Activity that builds its WebView in code, turns JavaScript on and opens the URL from the intent
 * extra. Each download the page starts is recorded with the diversion download listener and then
 * handed to the SDK's DownloadManager. The back key steps back through the page history before
 * leaving, and the WebView is destroyed with the activity.
 */
package com.ss.union.game.sdk.core.diversion.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * 导流页面：在 WebView 中打开活动页，页面里的下载交给 DownloadManager 并上报
 */
public class DiversionActivity extends Activity {
    public static final String KEY_URL = "url";
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                LogDevKitUtils.logDiversionDownload("DiversionActivity download " + url);
                CrossDiversionToolsImpl.getInstance().getDownloadListener().addDownloadUrl(url);
                // url.hashCode() serves as the download id, so the same URL always maps to the
                // same id. The file name is guessed from the URL, the content disposition and the
                // mime type.
                DownloadManager.getInstance().download(DiversionActivity.this, url.hashCode(), contentLength, 0, 0, url,
                        URLUtil.guessFileName(url, contentDisposition, mimetype));
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(KEY_URL);
        LogDevKitUtils.log("DiversionActivity load " + url);
        // Without the extra, the page stays blank instead of loading null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // destroy releases the WebView, and the field is then cleared so the null check in
            // onBackPressed stops any later use.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
