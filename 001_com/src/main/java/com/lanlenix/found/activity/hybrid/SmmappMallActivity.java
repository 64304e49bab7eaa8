package com.lanlenix.found.activity.hybrid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanlenix.base.BaseActivity;
import com.lanlenix.found.activity.HybridActivity;
import com.lanlenix.mall.activity.CompanyShowActivity;

import hybrid.UrlConverter;
import com.lanlenix.utils.StringUtils;

public class SmmappMallActivity extends BaseActivity {

    public static String buildProductsUrl(String type) {
        return "smmapp://mall/products?id=" + type;
    }

    public static String buildMyProductUrl(String type) {
        return "smmapp://mall/my-product?type=" + type;
    }

    public static String buildOrderDetailUrl(String orderId) {
        return "smmapp://mall/order-detail?id=" + orderId;
    }

    public static String buildSupplyDemandDetailUrl(long id) {
        return "smmapp://mall/supply-demand/post/detail?id=" + id;
    }

    @Override
    public void initBundle(Bundle bundle) {

    }

    @Override
    public void initPreferences() {

    }

    @Override
    public void initListeners() {
    }

    /**
     * finish runs in both branches, so this screen never stays on the back stack. A shopshow link
     * with an empty or absent companyid opens nothing.
     */
    public final void handleDeepLink(Uri uri) {
        String uriString = uri.toString();
        if (uriString.startsWith("smmapp://mall/shopshow?")) {
            String shopId = uri.getQueryParameter("companyid");
            if (StringUtils.isNotEmpty(shopId)) {
                CompanyShowActivity.start(SmmappMallActivity.this, shopId);
            }
        } else {
            HybridActivity.startWithModule(this, "mall", UrlConverter.convert(uriString));
        }

        finish();
    }

    @Override
    public void initData() {
        // Only VIEW intents that carry a URI are routed; any other launch does nothing here.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                handleDeepLink(uri);
            }
        }
    }

    @Override
    public void initView() {

    }

}
