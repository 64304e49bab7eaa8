/*
 * Shows one article fetched by id. `start` puts the id in the intent, and `initView` reads it
 * back, sets up the WebView and calls `loadDetail`. The response goes through `onDetailLoaded` to
 * `showDetail`, which fills the title and date and loads the HTML body with a script appended to
 * it. The WebView never follows a link itself: each URL goes either to `SchemeUtils` or to
 * `WebSmmActivity`. The request lives in `subscriptions`, which `onDestroy` unsubscribes.
 */
package com.lanlenix.found.activity.information;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.mall.activity.WebSmmActivity;
import com.lanlenix.model.found.MmsDetail;
import com.lanlenix.utils.DensityUtils;
import com.lanlenix.utils.SchemeUtils;

import api.ExpressApi;

import com.lanlenix.utils.RxSchedulers;

import rx.Subscription;

import rx.subscriptions.CompositeSubscription;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

public class MmsDetailActivity extends BaseActivity {

    public long mmsId;

    public TextView textTitle;

    public TextView textDate;

    public WebView webContent;
    public CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The "mmsid" key must match the one `initView` reads; any caller-supplied id is passed on
     * unchecked.
     */
    public static void start(Context context, long mmsId) {
        Intent starter = new Intent(context, MmsDetailActivity.class);
        starter.putExtra("mmsid", mmsId);
        context.startActivity(starter);
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        // The view lookups in `initView` need this layout to be set already.
        setContentView(R.layout.activity_mms_detail);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

        // If the extra is missing this is 0, and 0 is still sent to `fetchMmsDetail`.
        mmsId = getIntent().getLongExtra("mmsid", 0);

        textTitle = findViewById(R.id.add_card);
        textDate = findViewById(R.id.text_date);
        webContent = findViewById(R.id.web_content_0f88);

        WebSettings webSettings = webContent.getSettings();

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSaveFormData(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        webContent.setWebChromeClient(new WebChromeClient());
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so a page with a TLS problem is not
                // shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.infoTagged("mmsUrl", url);

                // URLs starting with "smmapp", including the image taps built in
                // `appendImageScript`, go to `SchemeUtils`; any other link opens in
                // `WebSmmActivity`. Returning true stops the WebView from navigating itself in
                // both cases.
                if (url.startsWith("smmapp")) {
                    SchemeUtils.openScheme(MmsDetailActivity.this, url);
                } else {
                    WebSmmActivity.start(MmsDetailActivity.this, url);
                }

                return true;
            }
        });

        loadDetail();
    }

    public final void loadDetail() {
        // The subscription is added to `subscriptions` so `onDestroy` can drop a reply that
        // arrives after the screen is gone.
        final Subscription subscribe = ExpressApi.fetchMmsDetail(mmsId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(RxSchedulers.subscriber((MmsDetail detail) -> onDetailLoaded(detail)));
        subscriptions.add(subscribe);
    }

    private void onDetailLoaded(MmsDetail detail) {
        // Only code 0 with non-null data counts as success; any other reply shows the server's msg
        // as a toast and leaves the views empty.
        if (detail.code == 0 && detail.data != null) {
            showDetail(detail.data);
        } else {
            Toast.makeText(MmsDetailActivity.this, detail.msg, Toast.LENGTH_SHORT).show();
        }
    }

    public final void showDetail(MmsDetail.MmsDetailData data) {
        textTitle.setText(data.mms_title);
        textDate.setText(data.mms_date);

        // With empty content nothing is loaded and the WebView stays blank.
        if (StringUtils.isNotEmpty(data.mms_content)) {
            String html = appendImageScript(data.mms_content);
            webContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    // Scales oversized images to the screen width and makes them open via the app scheme on click
    public final String appendImageScript(String html) {

        // The script is appended at the end, so it runs after the article's img tags exist. The
        // width limit `w` is `px2dp` of `screenWidth` minus 20. For example, if that gives 360,
        // then `w` is 340, and an image styled 680x400 is rewritten to 340x200, keeping its aspect
        // ratio. An image without an inline style width parses to NaN, fails the comparison and is
        // left alone. Images with no onclick get `click`, which cancels the default action and
        // navigates to an smmapp URL carrying the image src.
        String sb = html + "<script type=\"text/javascript\">function click(e){" +
                "e.preventDefault();" +
                "window.location.href='smmapp://img/single?url='+e.target.src" +
                "};" +
                "  var w = " + DensityUtils.px2dp(this, screenWidth) + ";" +
                "w = w-20;" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i=0;i<imgs.length;i++)" +
                "{  var img = imgs[i];      " +
                "var width = parseInt(img.style.width);" +
                "var height = parseInt(img.style.height);" +
                "if(width > w)" +
                "{" +
                "height = height*w/width;" +
                "width = w;" +
                "img.setAttribute('style','height:'+height+'px;width:'+width+'px');" +
                "}" +
                "if(img.onclick ==null || img.onclick == undefined){" +
                "img.onclick = click" +
                "}" +
                "}" +
                "</script>";
        return sb;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending detail fetch so `onDetailLoaded` does not touch views after
        // destruction.
        subscriptions.unsubscribe();
    }
}
