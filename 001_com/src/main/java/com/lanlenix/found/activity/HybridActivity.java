/*
 * Hosts one web fragment that loads either a bundled hybrid module page or an online URL. initData
 * derives a module and page, or a URL, from a deep-link VIEW intent or from extras set by the
 * static start methods. routeModule or openUrl then packs them into a Bundle for showFragment.
 * initView waits for the first window insets and forwards the status-bar height into that
 * fragment. A link that cannot be parsed shows a toast and closes the activity.
 */
package com.lanlenix.found.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import androidx.annotation.Keep;

import hybrid.HybridWebFragment;

import app.network.ApiConfig;

import com.lanlenix.R;
import com.lanlenix.base.BaseActivity;
import com.lanlenix.utils.AppConstants;
import com.lanlenix.utils.PaddingHelper;
import com.lanlenix.utils.SchemeUtils;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

/**
 * 混合开发页面
 */
@Keep
public class HybridActivity extends BaseActivity {
    @Override
    public void initBundle(Bundle savedInstanceState) {

    }

    @Override
    public void initPreferences() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    public void initListeners() {

    }

    /**
     * These extras are read back by initData when the intent is not a VIEW action; type stays 0,
     * so a module route is taken.
     */
    public static void startWithModule(Context context, String module, String page) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("module", module);
        intent.putExtra("page", page);
        context.startActivity(intent);
    }

    public static void start(Context context, String module, String page) {
        startWithModule(context, module, page);
    }

    /**
     * type 1 makes initData treat url as an online page rather than a module.
     */
    public static void startWithUrl(Context context, String webUrl) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("url", webUrl);
        context.startActivity(intent);
    }

    public static void startWithUrlAndTitle(Context context, String webUrl, String title) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("url", webUrl);
        intent.putExtra("pinTitle", title);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        int type = 0;
        String module = null;
        String page = null;
        String webUrl = null;
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            String uriStr = uri.toString();
            if ("hybrid".equals(uri.getHost())) {
                uriStr = uriStr.length() > 16 ? uriStr.substring(16) : ""; // 去掉 smmapp://hybrid/ 前缀
                if (StringUtils.isNotEmpty(uriStr)) {
                    int splitIndex = uriStr.indexOf("/");
                    if (splitIndex > 0) {
                        module = uriStr.substring(0, splitIndex);
                        page = uriStr.substring(splitIndex);
                    } else {
                        module = uriStr;
                    }
                }
            } else if ("hybrid_vote".equals(uri.getHost())) {
                module = "vote";
                // /detail becomes /detail.html?voteid=<id>, which routeModule rewrites for vote2.
                // Other paths leave page null.
                if ("/index".equals(uri.getPath())) {
                    page = "/index.html";
                } else if ("/detail".equals(uri.getPath())) {
                    page = "/detail.html?voteid=" + uri.getQueryParameter("voteid");
                }
            } else if ("hybrid-online".equals(uri.getHost())) {
                type = 1;
                webUrl = uri.getQueryParameter("url");
                // URLs that isAppPage rejects end here with a toast, before any fragment is shown.
                if (!isAppPage(webUrl)) {
                    Toast.makeText(this, "解析失败", Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }
            }
        } else {
            type = getIntent().getIntExtra("type", 0);
            module = getIntent().getStringExtra("module");
            page = getIntent().getStringExtra("page");
            webUrl = getIntent().getStringExtra("url");
        }
        // A VIEW intent with an unrecognised host reaches this point with type 0 and no module, so
        // routeModule reports the parse failure.
        if (type == 0) {
            routeModule(module, page);
        } else if (type == 1) {
            // This one URL opens the main screen's licai tab through SchemeUtils, and the activity
            // closes instead of loading a page.
            if (AppConstants.LICAI_URL.equals(webUrl)) {
                String schemeUrl = "smmapp://main?tab=licai";
                SchemeUtils.openScheme(this, schemeUrl);
                finish();
            } else {
                openUrl(webUrl);
            }
        }
    }

    /** A link opens only the app's own pages: those under the API host, or on an https portal.example host. */
    private static boolean isAppPage(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        String host = page.getHost();
        return url.startsWith(ApiConfig.baseUrl + "/")
                || "https".equals(page.getScheme()) && host != null && host.endsWith(".portal.example") && host.equals(page.getEncodedAuthority());
    }

    public final void routeModule(String module, String page) {
        if ("vote".equals(module)) {
            module = "vote2";
            // Example: /detail.html?voteid=7 becomes /index.html#/detail/7/token/ followed by the
            // saved token, or by an underscore when no token is saved.
            if (StringUtils.isNotEmpty(page) && page.startsWith("/detail.html?voteid=")) {
                page = page.replace("/detail.html?voteid=", "/index.html#/detail/") + "/token/" + (StringUtils.isEmpty(SpUtils.token) ? "_" : SpUtils.token);
            }
        }
        if (StringUtils.isNotEmpty(module)) {
            Bundle bundle = new Bundle();
            bundle.putString("module", module);
            if (StringUtils.isNotEmpty(page)) {
                bundle.putString("page", page);
            }
            showFragment(bundle);
        } else {
            Toast.makeText(this, "解析失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    public final void openUrl(String webUrl) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("url", webUrl);
        showFragment(bundle);
    }

    @Override
    public void initView() {
        // 监听窗口 insets
        View contentView = findViewById(android.R.id.content);
        HybridActivity activity = this;
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> activity.applyWindowInsets(view, insets));
    }

    private WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        if (insets == null) {
            return WindowInsetsCompat.CONSUMED;
        }

        int inset = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        PaddingHelper.with(this).setInset(inset).setListener(new PaddingHelper.OnInsetListener() {
            @Override
            public void onInset(int inset) {
                // This finds the fragment only after showFragment has added it under the tag
                // hybrid; otherwise the padding is skipped.
                Fragment fragment = HybridActivity.this.getSupportFragmentManager().findFragmentByTag("hybrid");
                if (fragment instanceof HybridWebFragment) {
                    ((HybridWebFragment) fragment).setPadding(inset);
                }
            }
        });
        // Clearing the listener makes this run for the first insets only; later changes are not
        // forwarded.
        ViewCompat.setOnApplyWindowInsetsListener(view, null);
        return insets;
    }

    public final void showFragment(Bundle bundle) {
        Fragment fragment = new HybridWebFragment();

        // Any non-empty pinTitle extra travels into every fragment's arguments.
        if (getIntent().getStringExtra("pinTitle") != null && !getIntent().getStringExtra("pinTitle").equals("")) {
            bundle.putString("pinTitle", getIntent().getStringExtra("pinTitle"));
        }

        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, "hybrid").commit();
    }
}
