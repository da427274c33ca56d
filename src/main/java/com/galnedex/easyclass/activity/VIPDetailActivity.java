/*
 * Opens the address that getPageUrl returns in a WebView with JavaScript on, under the VIP title
 * bar. DianXinVipH5Activity overrides only getPageUrl, so it keeps this layout and title.
 */
package com.galnedex.easyclass.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galnedex.easyclass.R;
import com.galnedex.easyclass.utils.HttpUtils;

/**
 * The course server's VIP page in a WebView; membership is bought on that page.
 */
public class VIPDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(R.string.vip);
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the links the page follows inside this WebView rather than
        // handing them to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getPageUrl());
    }

    protected String getPageUrl() {
        return HttpUtils.url_vip_detail;
    }

    @Override
    public int getInflaterId() {
        return R.layout.activity_vip_web;
    }
}
