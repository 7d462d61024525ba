/*
 * A full-screen in-app browser dialog for a single URL, with a JavaScript bridge that handles two
 * message types. show wraps the URL in arguments and displays the fragment, cancelable, through
 * OperationBuilder; initArgument reads the URL, initData configures the WebView, and loadData
 * shows the loading view and starts the load. The WebViewClient switches between three exclusive
 * views: loading, error and page. The hasError flag keeps a failed load from being revealed when
 * onPageFinished fires later. Pages can ask for the common event headers, which are answered under
 * a reply-prefixed type, or ask to close the dialog.
 */
package com.ss.union.game.sdk.core.debug.test_tools.ui;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.webview.SSWebSettings;
import com.ss.union.game.sdk.common.webview.jsbridge.JSBridgeModel;
import com.ss.union.game.sdk.common.webview.jsbridge.JsInvokeNativeListener;
import com.ss.union.game.sdk.common.webview.jsbridge.LGJsBridge;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonWebview  extends BaseFragment {
    private static final String KEY_URL = "key_url";
    /**
     * Prepended to a request's type when answering, so GET_COMMON_PARAMS is answered as
     * __REPLY__GET_COMMON_PARAMS.
     */
    private static final String REPLY_PREFIX = "__REPLY__";

    /**
     * The only two bridge message types acted on; any other type is ignored.
     */
    private static final String CLOSE_WEBVIEW_TYPE = "CLOSE_WEBVIEW";
    private static final String GET_COMMON_PARAMS_TYPE = "GET_COMMON_PARAMS";

    private FrameLayout containerLayout;
    private WebView webView;
    private LinearLayout errorLayout;
    private ImageView closeButton;
    private TextView reloadButton;
    private LinearLayout loadingLayout;
    /**
     * Set by showError and cleared by showLoading; onPageFinished checks it so a failed load stays
     * on the error view.
     */
    private boolean hasError;

    private String url;

    private static CommonWebview newInstance(String url) {
        CommonWebview commonWebview = new CommonWebview();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        commonWebview.setArguments(bundle);
        return commonWebview;
    }

    public static void show(String url) {
        new OperationBuilder(CommonWebview.newInstance(url))
                .cancelable(true)
                .show();
    }

    /**
     * A null Bundle leaves url null, and the method still returns true.
     */
    @Override
    protected boolean initArgument(Bundle arguments) {
        if ( arguments != null ) {
            url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "llg_fragment_common_webview";
    }

    @Override
    protected boolean isShowStatusBar() {
        return true;
    }

    @Override
    protected boolean isStatusBarDarkMode() {
        return true;
    }

    @Override
    protected void initView() {
        containerLayout = findViewById("lg_diversion_browser_container");
        fitStatusBar(containerLayout);

        webView = findViewById("lg_diversion_web_view");
        webView.setBackgroundColor(Color.parseColor("#33000000"));

        errorLayout = findViewById("lg_diversion_load_error");
        closeButton = findViewById("lg_diversion_close");
        reloadButton = findViewById("lg_diversion_reload");
        loadingLayout = findViewById("lg_diversion_loading_layout");
    }

    @Override
    protected void initData() {
        setupWebView();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reload runs loadData again, which also clears hasError through showLoading, so a
                // retry can reach the page view.
                loadData();
            }
        });
    }

    @Override
    protected void loadData() {
        showLoading();
        webView.loadUrl(this.url);
    }

    @Override
    protected void back() {
        super.back();
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press while the WebView has history to step back through; otherwise
        // returns false and leaves the press to the caller.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 初始化WebView配置
     */
    private void setupWebView() {
        // SSWebSettings applies the shared settings first; the lines below then adjust the same
        // WebView's settings.
        SSWebSettings.with(getActivity())
                .enableHardwareAcceleration(true)
                .apply(webView);

        WebSettings webSetting = webView.getSettings();

        // 允许远程调试
        WebView.setWebContentsDebuggingEnabled(true);

        // setMixedContentMode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        //添加ua信息
        String userAgentString = webView.getSettings().getUserAgentString();
        // Appends ";/android_ohayoo_sdk" to the existing user agent rather than replacing it.
        webView.getSettings().setUserAgentString(userAgentString + ";/android_ohayoo_sdk");

        webView.setWebViewClient(new CustomWebViewClient());
        webView.setWebChromeClient(new CustomWebChromeClient());

        registerJsBridge(webView);
    }

    private void registerJsBridge(WebView webView) {
        final LGJsBridge jsBridge = new LGJsBridge();
        jsBridge.registerJsHandler(webView, new JsInvokeNativeListener() {
            @Override
            public void onJsMessage(JSBridgeModel message) {
                // GET_COMMON_PARAMS is answered on the same message object, and CLOSE_WEBVIEW
                // closes the dialog; other types get no reply.
                if (GET_COMMON_PARAMS_TYPE.equals(message.type)) {
                    replyToJs(jsBridge, message);
                } else if (CLOSE_WEBVIEW_TYPE.equals(message.type)) {
                    back();
                }
            }
        });
    }

    /**
     * Replies with only the common headers, since no extra params are passed.
     */
    private void replyToJs(LGJsBridge jsBridge, JSBridgeModel message) {
        replyToJsWithParams(jsBridge, message, null);
    }

    private void replyToJsWithParams(LGJsBridge jsBridge, JSBridgeModel message, Map<String, Object> params) {
        // Overwrites whatever payload the page sent and changes the incoming message's type, so
        // the same object is sent back. Params are copied first and headers after, so a header key
        // overrides a param with the same key; header values are copied as strings through
        // optString.
        message.payload = new JSONObject();
        try {
            // 回调方法添加__REPLY__前缀
            message.type = REPLY_PREFIX + message.type;

            if (null != params && params.size() > 0) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    message.payload.putOpt(entry.getKey(), entry.getValue());
                }
            }

            JSONObject headerJson = EventJSONHeaders.getInstance().getJSONObject();
            Iterator<String> iterator = headerJson.keys();
            while (iterator.hasNext()) {
                String key =  iterator.next();
                message.payload.putOpt(key, headerJson.optString(key));
            }
        } catch (JSONException ex) {
            // A JSONException is only printed; the reply is still sent with whatever payload was
            // built up to that point.
            ex.printStackTrace();
        }
        jsBridge.injectJsByModel(webView, message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 自定义Web客户端
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL starting with http, which includes https, stays in this WebView; any other
            // scheme is blocked by returning true and is not opened.
            if (url.startsWith("http") || url.startsWith("https")) {
                return false;
            } else {
                return true;
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // From Marshmallow on, this older callback is skipped and errors are left to the
            // request-based overload below, whose super call can lead back here, so each error is
            // reported once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            showError();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures switch to the error view; a failing image or script leaves
            // the page as it is.
            if (request.isForMainFrame()) {
                showError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of going on.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Reveals the page only when the load finished at full progress with no error since
            // the last showLoading; otherwise the loading or error view stays.
            if (!hasError && view.getProgress() == 100) {
                showWebView();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * 自定义WebChrome
     */
    private class CustomWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }
    }


    /**
     * Sets up a fresh attempt: the close button stays visible while loading, and hasError is
     * cleared.
     */
    protected void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        hasError = false;
    }

    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        // Recorded so that a later onPageFinished does not replace the error view with the page.
        hasError = true;
    }

    private void showWebView() {
        webView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        // The close button is hidden once the page shows, so from then on the dialog is closed by
        // a CLOSE_WEBVIEW message from the page or by back handling.
        closeButton.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
    }
}
