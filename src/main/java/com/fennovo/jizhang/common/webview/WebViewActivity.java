/*
 * Shows one web page. onCreate sets the layout, takes the optional title and the url from the
 * starting intent's extras, and loads the url into the layout's WebView.
 */
package com.fennovo.jizhang.common.webview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennovo.jizhang.common.R;
import com.fennovo.jizhang.common.base.BaseSubToolbarActivity;

/**
 * The in-app web page (shark://jizhang/webview): loads the extra "url" under the toolbar, titled
 * by the extra "title" when given. Router.dispatch opens it.
 */
public class WebViewActivity extends BaseSubToolbarActivity {
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_jizhang_activity_webview);
        String title = getIntent().getStringExtra("title");
        // An absent or empty title leaves the toolbar's default title in place.
        if (!TextUtils.isEmpty(title)) {
            setToolbarTitle(title);
        }
        webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
