/*
 * Page that loads one URL, passed in its arguments, in a WebView with JavaScript off. The fields
 * link the lifecycle hooks: initArgument stores the url, initView finds the views that initData
 * and initListener set up, and loadData loads the url. Both the close view and the back key leave
 * through back().
 */
package com.ss.union.game.sdk.core.browser;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

/**
 * Shows a web page, such as a protocol text, with JavaScript off.
 */
public class BrowserNoJsFragment extends BaseFragment {
    private static final String KEY_URL = "key_url";

    private String url;
    private WebView webView;
    private View closeView;

    /**
     * Puts the url in the arguments bundle under KEY_URL, so initArgument can read it back under
     * the same key.
     */
    public static BrowserNoJsFragment newInstance(String url) {
        BrowserNoJsFragment fragment = new BrowserNoJsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void open(String url) {
        new OperationBuilder(newInstance(url)).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_browser_no_js";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Returns true even when arguments are null, and url then stays null.
        if (arguments != null) {
            url = arguments.getString(KEY_URL);
        }
        return true;
    }

    @Override
    protected void initView() {
        webView = findViewById("lg_browser_no_js_web_view");
        closeView = findViewById("lg_browser_no_js_close");
    }

    @Override
    protected void initData() {
        // JavaScript is turned off here, before loadData calls loadUrl.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogDevKitUtils.logBrowser("page finished " + url);
            }
        });
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        LogDevKitUtils.logBrowser("load " + url);
        webView.loadUrl(url);
    }

    /**
     * The back key steps back in the page history first, then leaves the page.
     */
    @Override
    protected boolean onBackPressed() {
        // The null check covers a back press that comes before initView has found the WebView. The
        // method returns true in both branches, so the back key is always reported as handled.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            back();
        }
        return true;
    }
}
