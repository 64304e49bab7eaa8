/*
 * Turns off a set of WebView capabilities: file and content-provider access, geolocation, insecure
 * content inside secure pages, and three named JavaScript interfaces. applySecuritySettings runs
 * each helper once on the view's settings; the helpers can also be called alone.
 */
package app.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSecurity {

    /**
     * 禁止WebView访问内容提供者
     * @param settings
     */
    public static void disableContentAccess(WebSettings settings) {
        settings.setAllowContentAccess(false);
    }

    /**
     * 禁止WebView访问设备上的文件
     * @param settings
     */
    public static void disableFileAccess(WebSettings settings) {
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * 禁止地理位置权限
     * @param settings
     */
    public static void disableGeolocation(WebSettings settings) {
        settings.setGeolocationEnabled(false);
    }

    public static void setMixedContentMode(WebSettings settings) {
        // A secure page can never load insecure subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public static void noOpSettings(WebSettings settings) {
    }

    public static void applySecuritySettings(WebView webView) {
        WebSettings settings = webView.getSettings();

        disableFileAccess(settings);

        removeJsInterfaces(webView);

        noOpSettings(settings);

        disableGeolocation(settings);

        setMixedContentMode(settings);

        disableContentAccess(settings);
    }

    /**
     * 移除JS调用Java代码的接口
     * @param webView
     */
    public static void removeJsInterfaces(WebView webView) {
        // Each call removes the interface registered under that name, if any, so pages can no
        // longer call it.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
