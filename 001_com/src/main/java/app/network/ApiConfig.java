/*
 * Holds the endpoint roots and common request headers as static state that the other api classes
 * read. When the class loads, initUrls picks production or test roots from isProduction and then
 * runs useServer, which lets the smm.server properties rewrite the mutable url fields. The static
 * block then derives the final urls from the already rewritten baseUrl and quoteUrl. addHeaders
 * fills a header map from the device id, build info and SpUtils.token, and getDeviceId caches that
 * id both in memory and in preferences.
 */
package app.network;

import android.os.Build;

import com.android.volley.Request;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.SpUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import androidx.collection.ArrayMap;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;

import java.util.Map;
import com.lanlenix.utils.StringUtils;

public abstract class ApiConfig {
    public static String appName = "smm_meeting";
    /** Appended to the news title urls (no query by default). */
    public static final String URL_SUFFIX = "";
    public static String apiVersion = "v2";
    public static String deviceId = "";
    public static final String deviceModel = (Build.MODEL != null ? Build.MODEL : "");
    public static String discountUrl;
    public static final String hostUrl;
    public static String imWsUrl = "ws://testimcenterws.pricehub.example/acc";
    /**
     * Field initialisers run in order before the static block, so the first initUrls call sees
     * true here and replaces the ws and news defaults above with the production values.
     */
    public static boolean isProduction = true;
    public static String liveDetailUrl = "http://news.pricehub.example/live/detail/";
    public static String msgWsUrl = "ws://203.0.113.10:8095/ws";
    public static String newsUrl = "http://news.pricehub.example/news/";
    public static String newsWsUrl;
    public static String otcLandingUrl;
    public static String quoteLiveWsUrl;
    public static String quoteUrl;
    public static String quoteWsUrl = "ws://203.0.113.10:8080/ws";
    public static String typesUrl;
    public static String baseUrl;
    public static final String instrumentUrl;
    public static final String orderCenterUrl;
    public static final String rootPathUrl;
    public static final String rootUrl;
    public static final String spotCenterUrl;
    public static final String spotCenterV2Url;

    static {
        // This must come first, because each derived url below reads baseUrl or quoteUrl, and both
        // stay null until initUrls assigns them.
        initUrls();
        // Built after useServer has rewritten baseUrl, so an smm.server override reaches this url
        // and the final ones below as well.
        typesUrl = baseUrl + "/spotcenter/v2/types";
        orderCenterUrl = baseUrl + "/ordercenter/";
        rootUrl = baseUrl + "/";
        // Ends in a slash so callers can append a symbol directly, e.g. "X1" gives quoteUrl +
        // "/instrument/X1".
        instrumentUrl = quoteUrl + "/instrument/";
        spotCenterUrl = baseUrl + "/spotcenter/v2/";
        spotCenterV2Url = baseUrl + "/spotcenter/v2/";
        rootPathUrl = baseUrl + "/";
        hostUrl = baseUrl;
    }

    /**
     * Can be called again after changing isProduction, but only the fields it assigns follow. The
     * finals and typesUrl keep their first-run values. quoteWsUrl captures SpUtils.token at
     * call time and does not follow later token changes.
     */
    public static void initUrls() {
        if (isProduction) {
            baseUrl = "https://platform.pricehub.example";
            quoteUrl = baseUrl + "/quotecenter";
            msgWsUrl = "wss://msgcenterwss.pricehub.example/ws";
            quoteWsUrl = "wss://quotewss.pricehub.example/quotewscenter/ws?user_token=" + SpUtils.token + "&source=android";
            newsUrl = "https://news.pricehub.example/news/";
            liveDetailUrl = "http://news.pricehub.example/live/detail/";
            quoteLiveWsUrl = "wss://quotelivewss.pricehub.example/quotelivecenter/ws";
            newsWsUrl = "wss://newscenterwss.pricehub.example/ws";
            otcLandingUrl = "https://otc.pricehub.example/landingpage";
            discountUrl = "https://www.noteshop.example/mobile/discount_quotation";
            imWsUrl = "wss://imcenterwss.pricehub.example/acc";
        } else {
            baseUrl = "http://testplatform.pricehub.example";
            newsUrl = "http://testnews.pricehub.example/news/";
            liveDetailUrl = "http://testnews.pricehub.example/live/detail/";
            quoteUrl = baseUrl + "/quotecenter";
            msgWsUrl = "ws://testmsgcenterws.pricehub.example/ws";
            quoteWsUrl = "wss://testquotewss.pricehub.example/quotewscenter/ws?user_token=" + SpUtils.token + "&source=android";
            apiVersion = "v2";
            quoteLiveWsUrl = "wss://testquotelivewss.pricehub.example/quotelivecenter/ws";
            newsWsUrl = "wss://testnewscenterwss.pricehub.example/ws";
            otcLandingUrl = "https://testotc.pricehub.example/landingpage";
            discountUrl = "https://testwww.noteshop.example/mobile/discount_quotation";
            imWsUrl = "ws://testimcenterws.pricehub.example/acc";
        }
        // Runs last so the override sees the values just chosen. Fields without "://", such as
        // appName, apiVersion or an empty deviceId, come back unchanged, and typesUrl, still null
        // on the first run, stays null.
        useServer(ApiConfig.class);
    }

    /**
     * The setting "smm.server" (a system property, e.g. "http://127.0.0.1:8123", and
     * "smm.server.ws" for the sockets, e.g. "ws://127.0.0.1:8124") points the app at that server:
     * the scheme, host and port of the url are replaced, its path and query kept. Unset, the url
     * is returned as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(url != null && url.startsWith("ws") ? "smm.server.ws" : "smm.server");
        int host = url == null ? -1 : url.indexOf("://");
        if (server == null || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    /**
     * Passes every static, non-final url field of the given config class through serverUrl.
     */
    public static void useServer(Class<?> config) {
        // getFields lists only public fields, so a private or protected url field is never
        // rewritten.
        for (java.lang.reflect.Field field : config.getFields()) {
            int mod = field.getModifiers();
            if (field.getType() == String.class && java.lang.reflect.Modifier.isStatic(mod)
                    && !java.lang.reflect.Modifier.isFinal(mod)) {
                try {
                    // If set throws IllegalAccessException, that field keeps its value and the
                    // loop moves on to the next one.
                    field.set(null, serverUrl((String) field.get(null)));
                } catch (IllegalAccessException ignored) {
                }
            }
        }
    }

    /**
     * 15000 ms initial timeout, zero retries and backoff 1.0, so each request gets a single
     * attempt that fails after 15 seconds.
     */
    public static RetryPolicy createRetryPolicy() {
        return new DefaultRetryPolicy(15000, 0, 1.0f);
    }

    public static String getDeviceId() {
        // Sources are tried in order: the in-memory value, then the stored "app_device_id", then
        // DeviceConfig. The result is written back to preferences on every call, even when it came
        // from memory.
        if (deviceId.equals("")) {
            deviceId = SpUtils.getString("app_device_id");
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = DeviceConfig.getDeviceIdForGeneral(SmmApplication.getInstance());
        }
        SpUtils.saveStringAndSync("app_device_id", deviceId);
        System.out.println(SmmApplication.getInstance() + "获取id:" + deviceId);
        return deviceId;
    }

    /** The shared headers for a request whose url is not a spot center one. */
    public static Map<String, String> addHeaders(Map<String, String> map) {
        // The throwaway StringRequest exists only to give the other overload a url to test, so the
        // spotcenter check here depends on baseUrl alone.
        return addHeaders(new com.android.volley.toolbox.StringRequest(ApiConfig.baseUrl, null, null), map);
    }

    public static Map<String, String> addHeaders(Request request, Map<String, String> map) {
        String deviceModel2 = Build.VERSION.RELEASE;
        // e.g. release "13" and model "M" give "priceapp/7.4.71 (Android 13; M; okHttp/4.9.2)".
        String android = "priceapp/7.4.71 (Android " + deviceModel2 + "; " + deviceModel + "; okHttp/4.9.2)";
        // A null map gets a fresh ArrayMap; otherwise the caller's map is filled in place and that
        // same instance is returned, with any existing keys of these names overwritten.
        if (map == null) {
            map = new ArrayMap<>();
        }
        map.put("smm-device", "android");
        // getDeviceId runs on every header build, so every build also rewrites the stored id.
        map.put("app_device", getDeviceId());
        map.put("smm-version", "7.4.71");
        map.put("SMM-DEVICE-INFO", deviceModel);
        map.put("User-Agent", android);
        // One token goes under three header names; with an empty token none of the three is added.
        if (StringUtils.isNotEmpty(SpUtils.token)) {
            map.put("X-API-KEY", SpUtils.token);
            map.put("token", SpUtils.token);
            map.put("smm-token", SpUtils.token);
        }
        // A plain substring test on the whole url, query string included.
        if (request.getUrl().contains("spotcenter")) {
            map.put("hq-client-type", "5");
        }
        return map;
    }
}
