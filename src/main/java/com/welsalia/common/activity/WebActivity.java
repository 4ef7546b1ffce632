package com.welsalia.common.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welsalia.common.R;
import com.welsalia.common.base.BaseActivity;

/**
 * Shows the page at extra "url" under the title extra "title".
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void setView() {
        webView = fvbi(R.id.web_view);
    }

    @Override
    protected void setData() {
        setTitle(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setClick() {
        setBack();
    }
}
