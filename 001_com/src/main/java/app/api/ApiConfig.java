/*
 * Keeps the app's server endpoints and request defaults as static state. The static initializer
 * runs initUrls, which picks production or test hosts from useProduction, and then builds the
 * final base URLs from platformUrl and quoteCenterUrl. addHeaders fills a header map with device,
 * version and user-agent values, and adds token headers when a token exists; getDeviceId supplies
 * the device id for it, keeping it in memory and in storage. retryPolicy gives a fixed
 * one-attempt, 15-second policy.
 */
package app.api;

import android.os.Build;

import androidx.collection.ArrayMap;

import com.android.volley.Request;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.utils.SpUtils;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RetryPolicy;
import com.lanlenix.utils.StringUtils;

public abstract class ApiConfig {

    //平台接口开关 false:测试 true:正式
    public static boolean useProduction = true;
    public static String appName = "smm_meeting";

    public static String apiVersion = "v2";

    public static String platformUrl;

    /**
     * These starting values are always overwritten, because initUrls assigns all five fields in
     * both branches and the static initializer calls it.
     */
    public static String msgWsUrl = "ws://203.0.113.1:8095/ws";
    public static String quoteWsUrl = "ws://203.0.113.1:8080/ws";
    public static String quoteLiveWsUrl;
    public static String newsWsUrl;
    public static String newsUrl = "http://news.vendor.example/news/";
    public static String newsLiveDetailUrl = "http://news.vendor.example/live/detail/";
    public static String imWsUrl = "ws://testimcenterws.vendor.example/acc";

    /**
     * These finals are set once, in the static block, from the URLs initUrls chose. A later
     * initUrls call with a different useProduction changes platformUrl but leaves these as they
     * were.
     */
    public final static String instrumentUrl;
    public final static String spotCenterUrl;
    public final static String rootSlashUrl;


    public static String otcUrl;

    public final static String hostUrl;

    public static String quoteCenterUrl;

    public static String discountUrl;

    public static String spotTypesUrl;

    public final static String orderCenterUrl;

    public final static String rootUrl;

    public final static String spotCenterV2Url;

    static {
        // initUrls has to run first, because every assignment below reads platformUrl or
        // quoteCenterUrl. Otherwise string concatenation would produce values like
        // "null/ordercenter/".
        initUrls();
        spotTypesUrl = platformUrl + "/spotcenter/v2/types";
        orderCenterUrl = platformUrl + "/ordercenter/";
        rootUrl = platformUrl + "/";
        instrumentUrl = quoteCenterUrl + "/instrument/";
        spotCenterUrl = platformUrl + "/spotcenter/v2/";
        spotCenterV2Url = platformUrl + "/spotcenter/v2/";
        rootSlashUrl = platformUrl + "/";
        hostUrl = platformUrl;
    }


    /**
     * 默认超时时间15s，不重试，默认1倍
     */
    public static RetryPolicy retryPolicy(){
        // The Volley arguments are the initial timeout in ms, the retry count and the backoff
        // multiplier. With zero retries a request fails after one 15000 ms attempt, and the
        // multiplier never comes into play.
        return new DefaultRetryPolicy(
                15000,
                0,
                1.0f);
    }


    public static void initUrls() {
        if (useProduction) {
            platformUrl = "https://platform.vendor.example";
            quoteCenterUrl =platformUrl + "/quotecenter";
            msgWsUrl = "wss://msgcenterwss.vendor.example/ws";
            // The token is baked in when this line runs, so quoteWsUrl holds the token from the
            // last initUrls call until initUrls runs again.
            quoteWsUrl = "wss://quotewss.vendor.example/quotewscenter/ws?user_token=" + SpUtils.token + "&source=android";
            newsUrl = "https://news.vendor.example/news/";
            newsLiveDetailUrl = "http://news.vendor.example/live/detail/";
            quoteLiveWsUrl = "wss://quotelivewss.vendor.example/quotelivecenter/ws";
            newsWsUrl = "wss://newscenterwss.vendor.example/ws";
            otcUrl = "https://otc.vendor.example/landingpage";
            discountUrl = "https://www.partner.example/mobile/discount_quotation";
            imWsUrl = "wss://imcenterwss.vendor.example/acc";
        } else {
            //测试
            apiVersion = "v2";
            platformUrl = "http://testplatform.vendor.example";
            newsUrl = "http://testnews.vendor.example/news/";
            newsLiveDetailUrl = "http://testnews.vendor.example/live/detail/";
            quoteCenterUrl =platformUrl + "/quotecenter";
            msgWsUrl = "ws://testmsgcenterws.vendor.example/ws";
            quoteWsUrl = "wss://testquotewss.vendor.example/quotewscenter/ws?user_token=" + SpUtils.token + "&source=android";
            quoteLiveWsUrl = "wss://testquotelivewss.vendor.example/quotelivecenter/ws";
            newsWsUrl = "wss://testnewscenterwss.vendor.example/ws";
            otcUrl = "https://testotc.vendor.example/landingpage";
            discountUrl = "https://testwww.partner.example/mobile/discount_quotation";
            imWsUrl = "ws://testimcenterws.vendor.example/acc";
        }
        app.network.ApiConfig.useServer(ApiConfig.class);
    }


    public static Map<String, String> addHeaders(Request request, Map<String, String> params){

        String APP_NAME = "smm/7.4.7";
        String OS_RELEASE = Build.VERSION.RELEASE;
        // With OS release 12 and model M1, userAgent becomes "smm/7.4.7 (Android 12; M1;
        // okHttp/4.9.2)".
        String OS_VERSION = "Android " + OS_RELEASE + "; " + deviceModel + "; okHttp/4.9.2" ;
        String userAgent = APP_NAME + " (" + OS_VERSION + ")";

        // A null map is replaced by a new ArrayMap. Otherwise the caller's own map is filled in
        // and returned, so any existing entries with these keys are overwritten.
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("smm-device", "android");
        params.put("app_device", getDeviceId());
        params.put("smm-version", "7.4.7");
        params.put("SMM-DEVICE-INFO", deviceModel);
        params.put("User-Agent", userAgent);

        // The same token goes into three headers, and only when StringUtils.isNotEmpty accepts it.
        if (StringUtils.isNotEmpty(SpUtils.token)){
            params.put("X-API-KEY", SpUtils.token);
            params.put("token", SpUtils.token);
            params.put("smm-token",SpUtils.token);
        }

        //不同的请求加入的参数不同
        if (request.getUrl().contains("spotcenter")){
            params.put("hq-client-type", "5");
        }

        return params;
    }

    /**
     * This is the in-memory copy of the id, and the empty string means it has not been loaded yet.
     */
    public static String deviceId = "";
    public static String getDeviceId() {
        // The lookup order is memory first, then the stored "app_device_id" preference, then a
        // newly generated id from DeviceConfig.
        if (deviceId.equals("")){
            deviceId = SpUtils.getString("app_device_id");
        }

        if (deviceId == null || deviceId.equals("")){
            deviceId = DeviceConfig.getDeviceIdForGeneral(SmmApplication.getInstance());
        }

        // The id is written back on every call, even when it came from memory.
        SpUtils.saveStringAndSync("app_device_id",deviceId);

        System.out.println(SmmApplication.getInstance() + "获取id:" + deviceId);

        return deviceId;
    }

    /**
     * Build.MODEL is read once, at class initialization, and null becomes "" so headers never
     * carry "null".
     */
    public final static String deviceModel = ((Build.MODEL == null)?"":Build.MODEL);
}
