/*
 * Helpers for an Android WebView: wrapping an HTML fragment so it fits the phone width, turning
 * entity-encoded text back into plain text, applying one set of WebSettings, and tearing a WebView
 * down.
 */
package com.lanlenix.utils;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewUtils {
    /**
     * 为HTML加上自适应手机屏幕的头部
     */
    public static String wrapHtml(String htmlContent) {
        // The prepended head sets the width to the device width, turns off user scaling, removes
        // the body margin and caps images at full width with auto height so they scale down.
        return "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>body{margin:0;} img{height:auto !important;max-width:100%}</style></head>" + htmlContent;
    }

    /** Html entities (&lt;p&gt;) back to markup (<p>); null gives "". */
    public static String decodeHtml(String text) {
        // Real tags in the input are parsed and dropped, so only their text remains.
        return text == null ? "" : android.text.Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY).toString();
    }

    /**
     * 销毁WebView
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            // Detaching first takes the view out of the hierarchy before it is torn down; the
            // parent is cast to ViewGroup.
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            // 关闭js
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            // destroy comes last because the WebView must not be used after it.
            webView.destroy();
        }
    }

    /**
     * 配置WebView
     */
    public static void configureWebView(WebView webView) {
        // 获取WebView设置
        WebSettings webSet = webView.getSettings();
        webSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 设置显示模式
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);// 设置自动打开窗口
        webSet.setJavaScriptEnabled(true);// 允许使用js
        // 以下是解决WebView放大缩小的问题
        webSet.setSupportZoom(true);// 支持放大缩小
        webSet.setBuiltInZoomControls(false);// 不显示放大缩小控制器
        webSet.setLoadWithOverviewMode(true);// 缩放内容以适应屏幕宽度
        webSet.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式
        webSet.setDomStorageEnabled(true);// 开启DOM存储
        webSet.setBlockNetworkImage(false);// 不阻止加载网络图片
        webSet.setSaveFormData(false);// 不存储表单数据
        webSet.setLoadsImagesAutomatically(true);//设置自动加载图片
        webSet.setUseWideViewPort(true);//支持viewport标签
        webSet.setAllowFileAccess(false);//禁止访问文件
        webSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//设置允许https加载http图片
        //关闭 Chrome 调试工具
        WebView.setWebContentsDebuggingEnabled(false);
        //设置不保存密码
        webSet.setSavePassword(false);
        //设置WebViewClient
        webView.setWebChromeClient(new WebChromeClient());
        // The debugging switch set above is static and covers every WebView in the process. A
        // plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to another app.
        webView.setWebViewClient(new WebViewClient());
    }
}
