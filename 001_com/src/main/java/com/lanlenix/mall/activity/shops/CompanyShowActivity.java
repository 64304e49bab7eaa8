package com.lanlenix.mall.activity.shops;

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
import com.lanlenix.R;
import app.network.ApiCallback;
import app.network.MallApi;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.model.mallCenter.CompanyShopInfo;
import com.lanlenix.utils.Navigator;
import com.lanlenix.utils.ShareUtils;
import com.lanlenix.utils.StringUtils;
import com.umeng.socialize.media.UMImage;
import com.lanlenix.utils.Logger;

public class CompanyShowActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String companyId;
    /**
     * Null until loadShopInfo gets a response with code 0 and data; the share branch of onClick
     * depends on it.
     */
    private CompanyShopInfo.ShopInfo shopInfo;

    public static Intent newIntent(Context context, String companyid) {
        Intent intent = new Intent(context, CompanyShowActivity.class);
        intent.putExtra("companyid", companyid);
        return intent;
    }

    public static void start(Context context, String companyid) {
        context.startActivity(newIntent(context, companyid));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPreferences() {
        setContentView(R.layout.act_company_show);
    }

    @Override
    protected void initView() {
        webView = findViewById(R.id.web);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowFileAccess(true);
        settings.setSaveFormData(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // Pages loaded in this view see the default user agent with " smmapp/3.5" appended.
        settings.setUserAgentString(settings.getUserAgentString() + " smmapp/3.5");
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
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时拒绝加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                Logger.debugTagged("websmm", "url:" + url);
                if (url.startsWith("smmapp://")) {
                    Navigator.openAppLink(CompanyShowActivity.this, url);
                } else {
                    webView.loadUrl(url);
                }
                // Returning true tells the WebView that the URL was handled here, which is why
                // ordinary links are loaded explicitly above.
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        Logger.infoTagged("user-agent:", settings.getUserAgentString());
    }

    @Override
    protected void initData() {
        // A VIEW action means the activity was opened from a URI; companyId stays null if that
        // intent carries no data.
        if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
            Uri data = getIntent().getData();
            if (data != null) {
                companyId = data.getQueryParameter("companyid");
            }
        } else {
            companyId = getIntent().getStringExtra("companyid");

        }
        loadShopInfo();

    }

    private void loadShopInfo() {
        MallApi.getCompanyShopInfo(companyId, new ApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                CompanyShopInfo shopInfo = (CompanyShopInfo) obj;
                // Only code 0 with non-null data counts as success; otherwise the stored shopInfo
                // is left as it was.
                if (shopInfo != null && shopInfo.code == 0 && shopInfo.data != null) {
                    CompanyShowActivity.this.shopInfo = shopInfo.data;
                    // A shop without a showcase URL gets a toast instead of a page, but its info
                    // is still kept for sharing.
                    if(StringUtils.isNotEmpty(CompanyShowActivity.this.shopInfo.company_show_url)){
                        webView.loadUrl(CompanyShowActivity.this.shopInfo.company_show_url);
                    }else{
                        Toast.makeText(CompanyShowActivity.this,"该商铺没有企业秀",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CompanyShowActivity.this,"获取商铺信息失败",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Toast.makeText(CompanyShowActivity.this,"获取商铺信息失败",Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initBundle(Bundle bundle) {

    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages visited inside the WebView and closes the activity
        // only when there is no history left.
        if(webView.canGoBack()){
            webView.goBack();
        }else{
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
                // With no shop info yet, the tap starts a fresh fetch and shares nothing; a later
                // tap can share once the fetch succeeds.
                if (shopInfo == null) {
                    loadShopInfo();
                    return;
                }

                String title = "实力商家企业秀-" + shopInfo.name;
                UMImage image = null;
                // Falls back to the launcher icon when the shop has no logo URL.
                if (StringUtils.isEmpty(shopInfo.logo_url)) {
                    image = new UMImage(this, R.mipmap.ic_launcher);
                } else {
                    image = new UMImage(this, shopInfo.logo_url);
                }
                // The share text defaults to two spaces and becomes the main-products line only
                // when products_str is not empty.
                String content = "  ";
                if (StringUtils.isNotEmpty(shopInfo.products_str)) {
                    content = "主营产品：" + shopInfo.products_str;
                }
                ShareUtils.share(this, content, title, shopInfo.company_show_url, image, null);
                break;
        }
    }
}
