/*
 * Shows a web page in a WebView under a title bar. The left button steps back through page history
 * before closing, the title text closes at once, and the right icon shares the page. The URL and
 * share title come from the wvUrl and text extras, and the isOne extra makes any link tap close
 * the screen instead of navigating. Sharing goes through ShareHelper with the launcher icon as the
 * image, and a toast reports the outcome.
 */
package com.lanlenix.information.activity;

import com.lanlenix.R;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lanlenix.base.BaseActivity;
import android.graphics.BitmapFactory;
import com.lanlenix.utils.ShareHelper;
import com.lanlenix.view.other.TitleBar;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WebVIewActivityIn extends BaseActivity {

    public WebView webView;
    public String url;
    /**
     * When true, the first navigation away from the loaded page finishes the activity.
     */
    public boolean isSingle;
    public final String shareText = "掌握交易时机，关注有色直播";
    /**
     * Replaced in initData by the text extra, which is null if the intent lacks it.
     */
    public String shareTitle = " ";

    @Override
    public void initBundle(Bundle extras) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.layout_web_v_iew_activity_in);
    }

    @Override
    public void initListeners() {

    }

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * The title bar's back button follows the same rule as the hardware back key in onBackPressed.
     */
    private void onBackOrClose(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    private void onShareClicked(View view) {
        share();
    }

    public final void share() {
        // The launcher icon is decoded on each share and sent with the title, the fixed text and
        // the current URL.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        ShareHelper.shareBitmap(this, shareTitle, shareText, url, bm, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(currentActivity, "分享成功啦", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(currentActivity, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(currentActivity, "分享取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initData() {
        // webView is found in initView, which must have run before this method uses it.
        url = getIntent().getStringExtra("wvUrl");
        shareTitle = getIntent().getStringExtra("text");
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        isSingle = getIntent().getBooleanExtra("isOne", false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Cancelling stops loading any page whose certificate fails validation.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                if (isSingle) {
                    finish();
                    return true;
                }
                view.loadUrl(url1);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void initView() {
        otherView = new TitleBar(this)
                .setSubtitle("资讯详情")
                .setTitle("关闭")
                .setTitleClickListener(this::onCloseClicked)
                .setLeftClickListener(this::onBackOrClose)
                .showRightIcon(R.mipmap.share)
                .setRightClickListener(this::onShareClicked);

        webView = findViewById(R.id.web_view_0f85);
        WebSettings mSettings = webView.getSettings();
        mSettings.setUseWideViewPort(true);// 启用宽视口
        mSettings.setSupportZoom(true);// 支持缩放
        mSettings.setBuiltInZoomControls(false);// 设置内置的缩放控件。若为false，则该WebView不可缩放
        mSettings.setUseWideViewPort(true);// 启用宽视口
        mSettings.setJavaScriptEnabled(true);// 设置是否支持JavaScript
        mSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mSettings.setSaveFormData(false);// 是否保存表单数据
        mSettings.setLoadsImagesAutomatically(true);// 设置是否自动加载图片，默认为true
        mSettings.setSavePassword(false);// 是否保存密码
        mSettings.setAllowFileAccess(false);// 是否允许访问文件系统
    }

    @Override
    public void onBackPressed() {
        // Walks back through the WebView history first and closes only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
