/*
 * Shows a web page full-screen in a WebView it builds itself, so there is no layout file. The page
 * address and share flag come in as intent extras made by createIntent. The WebView is created in
 * initPreferences, and initView and initData both use it, so it has to exist before they run.
 */
package com.lanlenix.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanlenix.base.BaseActivity;

/**
 * The app's web page screen: shows the page at the "url" extra in a WebView, and Back goes back
 * through the page history before leaving. "share" tells whether the page may be shared.
 */
public class WebSmmActivity extends BaseActivity {
    public WebView webView;
    public String url;
    public boolean share;

    /**
     * Defaults share to true.
     */
    public static Intent createIntent(Context context, String url) {
        return createIntent(context, url, true);
    }

    public static Intent createIntent(Context context, String url, boolean share) {
        Intent intent = new Intent(context, WebSmmActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("share", share);
        return intent;
    }

    public static void start(Context context, String url) {
        Intent intent = createIntent(context, url);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application or service context.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void initBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initPreferences() {
        // The WebView itself is the content view; initView and initData need this field to be set.
        webView = new WebView(this);
        setContentView(webView);
    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        // The fallback true matches createIntent's default when the extra is missing.
        share = getIntent().getBooleanExtra("share", true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView instead of handing them to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        // With no url extra the screen stays blank and nothing is loaded.
        if (url != null) webView.loadUrl(url);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first; only at the first page does Back close the
        // screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
