package com.lanlenix.mall.activity;

import com.lanlenix.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.CompanyShopInfo;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.ShareHelper;
import com.umeng.socialize.media.UMImage;

import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.StringUtils;

/**
 * 企业秀界面
 */
public class CompanyShowActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    public String companyId;
    public CompanyShopInfo.ShopInfo shopInfo;

    /**
     * Uses the same `companyid` key that `initData` reads for non-VIEW intents.
     */
    public static Intent createIntent(Context context, String companyId) {
        Intent intent = new Intent(context, CompanyShowActivity.class);
        intent.putExtra("companyid", companyId);
        return intent;
    }

    public static void start(Context context, String companyId) {
        context.startActivity(createIntent(context, companyId));
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_company_show);
    }

    @Override
    public void initListeners() {

    }

    /**
     * 加载商铺信息
     */
    public final void loadShopInfo() {
        // The result is cast to `CompanyShopInfo`. A null response, a non-zero code or missing
        // data is treated as failure, and so is any Volley error; all of them show the same toast.
        MallApi.getCompanyShopInfo(companyId, new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                CompanyShopInfo response = (CompanyShopInfo) o;
                if (response == null || response.code != 0 || response.data == null) {
                    Toast.makeText(CompanyShowActivity.this, "获取商铺信息失败", Toast.LENGTH_SHORT).show();
                } else {
                    shopInfo = response.data;
                    // A shop without a showcase URL gets its own toast, and the `WebView` keeps
                    // its current page, although `shopInfo` is already stored.
                    if (!StringUtils.isNotEmpty(shopInfo.company_show_url)) {
                        Toast.makeText(CompanyShowActivity.this, "该商铺没有企业秀", Toast.LENGTH_SHORT).show();
                    } else {
                        webView.loadUrl(shopInfo.company_show_url);
                    }
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(CompanyShowActivity.this, "获取商铺信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void initData() {
        // A VIEW intent with no data leaves `companyId` at its current value, which is null on
        // first creation. `loadShopInfo` still runs with that value.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                companyId = uri.getQueryParameter("companyid");
            }
        } else {
            companyId = getIntent().getStringExtra("companyid");
        }
        loadShopInfo();
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view_0f64);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 关闭AllowFileAccess
        settings.setAllowFileAccess(false);
        settings.setSaveFormData(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        //Android客户端标识
        String userAgent = settings.getUserAgentString() + " smmapp/7.4.71";
        settings.setUserAgentString(userAgent);
        // 不保存密码
        settings.setSavePassword(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书无效时不加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.infoTagged("websmm", "url:" + url);
                if (url.startsWith("smmapp://")) {
                    SchemeUtils.openScheme(CompanyShowActivity.this, url);
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        Logger.debugTagged("user-agent:", settings.getUserAgentString());
    }

    @Override
    public void onBackPressed() {
        // Back walks the `WebView` history first and finishes the activity only when no history is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_share:
                // Without a loaded shop, this tap only starts another request, and sharing needs a
                // second tap after it succeeds.
                if (shopInfo == null) {
                    loadShopInfo();
                } else {
                    String target_url = shopInfo.company_show_url;
                    String title = "实力商家企业秀-" + shopInfo.name;
                    UMImage image;
                    // The launcher icon is used when the shop has no logo URL.
                    if (StringUtils.isEmpty(shopInfo.logo_url)) {
                        image = new UMImage(this, R.mipmap.ic_launcher);
                    } else {
                        image = new UMImage(this, shopInfo.logo_url);
                    }
                    String content;
                    if (StringUtils.isNotEmpty(shopInfo.products_str)) {
                        content = "主营产品：" + shopInfo.products_str;
                    } else {
                        // When `products_str` is empty, the share content is two spaces rather
                        // than an empty string.
                        content = "  ";
                    }
                    ShareHelper.requestAndShare(this, content, title, target_url, image, null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
