/*
 * Shows the user-protocol page in a WebView under a titled bar with a back button, colored dark
 * when the stored theme value is 1 and red otherwise.
 */
package com.lanlenix.mine.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.beizi.fusion.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.ColorUtils2;
import com.lanlenix.utils.SpUtils;

public class ShowMemberItemActivity extends BaseActivity implements View.OnClickListener {

    public WebView protocolWebView;
    public final String protocolUrl="http://platform.market.example/appcenter/userprotocol";

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_web_protocol);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Calls protocolWebView, so initView must already have found it; the client is set after
     * loadUrl but applies to the navigations that follow.
     */
    @Override
    public void initData() {
        protocolWebView.loadUrl(protocolUrl);
        protocolWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A certificate error cancels the load.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView instead of leaving the page.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initView() {
        ((TextView)findViewById(R.id.txt_top_title)).setText("协议条款");
        findViewById(R.id.btn_top_back).setOnClickListener(this::onBackClick);
        // Only theme value 1 selects the dark color; any other stored value, including none, uses
        // red.
        if (SpUtils.getInt("theme") == 1) {//白天黑夜模式
            findViewById(R.id.rlyoutMain).setBackgroundColor(ColorUtils2.parseColor("#1D1F31"));
            findViewById(R.id.title_bar).setBackgroundColor(ColorUtils2.parseColor("#1D1F31"));
        } else {
            findViewById(R.id.rlyoutMain).setBackgroundColor(ColorUtils2.parseColor("#F34343"));
            findViewById(R.id.title_bar).setBackgroundColor(ColorUtils2.parseColor("#F34343"));
        }
        protocolWebView = findViewById(com.umeng.socialize.core.R.id.webView);
    }

    @Override
    public void onClick(View v) {

    }

    private void onBackClick(View view){
        finish();
    }

}
