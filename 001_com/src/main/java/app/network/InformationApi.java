/*
 * Hands each request to CachedRequests.fetchWithCache as a GET under ApiConfig.appName and returns
 * the JsonRequest it gets back. requestTag fills the url slot, and the two methods differ only in
 * the result class they pass.
 */
package app.network;

import com.lanlenix.model.information.Information_main_bean;
import com.lanlenix.model.information.QuoDetailInfoGetContent;

import http.JsonRequest;
import com.android.volley.Request;

public class InformationApi extends NetworkHelper {
    public static JsonRequest getQuotationInfoContent(ApiCallback callback, String requestTag, ResultCallback resultCallback) {
        return CachedRequests.fetchWithCache(QuoDetailInfoGetContent.class, Request.Method.GET, ApiConfig.appName, requestTag, callback, resultCallback);
    }

    public static JsonRequest getInformationMain(ApiCallback callback, String requestTag, ResultCallback resultCallback) {
        return CachedRequests.fetchWithCache(Information_main_bean.class, Request.Method.GET, ApiConfig.appName, requestTag, callback, resultCallback);
    }
}
