/*
 * Shows a web page in an activity locked to landscape under a title bar. Callers pass the title
 * and URL as extras through start; initView shows the title, configures the WebView through
 * WebViewUtils and loads the URL.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.WebViewUtils;
import com.lanlenix.view.other.TitleBar;

public class LandWebActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_land_web);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏

        // Looked up right after setContentView, so the WebView exists before initView configures
        // it.
        webView = findViewById(R.id.wheel_view);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The fixed subtitle is replaced just below by the "title" extra.
        otherView = new TitleBar(this)
                .setSubtitle("产业链图")
                .setLeftClickListener(this::onBackClick);


        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        otherView.setSubtitle(title);

        WebViewUtils.configureWebView(webView);

        webView.loadUrl(url);
    }

    private void onBackClick(View view) {
        finish();
    }

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, LandWebActivity.class);

        intent.putExtra("title", title);
        intent.putExtra("url", url);

        context.startActivity(intent);
    }

}
