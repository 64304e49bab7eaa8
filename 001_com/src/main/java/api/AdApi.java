/*
 * Builds RxJava observables for the ad center and marketing endpoints. Each method only assembles
 * a URL and wraps a NetRequest, so nothing goes over the network until something subscribes.
 * Position lookups percent-encode the name. The cached variant can emit a stored copy of an
 * earlier response before the live one. The alias methods near the end pass their arguments
 * unchanged to the fetch and click methods.
 */
package api;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.AdBatchList;
import com.lanlenix.model.AdList;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.quotelive.AdvertServiceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;

public class AdApi {

    /**
     * Shared prefix for every ad center path, built once at class load from ApiConfig.baseUrl.
     */
    public static final String adCenterUrl = ApiConfig.baseUrl + "/adcenter";

    public static Observable<AdList> fetchAdPosition(String position) {
        return fetchAdPositionCached(position, false);
    }

    /**
     * When cacheEnabled is true, the subscriber can receive two items: first the stored JSON for
     * this exact URL, then the network result, which then replaces the stored copy.
     */
    public static Observable<AdList> fetchAdPositionCached(String position, boolean cacheEnabled) {
        String url = "";
        try {
            // URLEncoder applies form encoding, so a position such as "home top" becomes
            // "home+top". If encoding throws, the stack trace is printed and url keeps its empty
            // initial value.
            url = adCenterUrl + "/position/get/position?name=" + URLEncoder.encode(position, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Observable.create(new NetRequest<>(AdList.class, Request.Method.GET, url, null).setCacheEnabled(cacheEnabled));
    }

    public static Observable<AdBatchList> fetchAdBatch(String name) {
        String url = "";
        try {
            url = adCenterUrl + "/position/get/positions?name_batch=" + URLEncoder.encode(name, "UTF8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Observable.create(new NetRequest<>(AdBatchList.class, Request.Method.GET, url, null));
    }

    public static Observable<AdvertServiceInfo> fetchTopicAds(Long topicId, boolean cacheEnabled){
        // topicId is boxed, and String.valueOf turns a null id into the text "null" in the query.
        String url = ApiConfig.baseUrl + "/quotelivecenter/v3/marketing/ad_position" + "?topic_id=" + String.valueOf(topicId);
        return Observable.create(new NetRequest<>(AdvertServiceInfo.class, Request.Method.GET, url, null).setCacheEnabled(cacheEnabled));
    }

    /** Reports a click on the ad. */
    public static Observable<BaseEntity> clickAd(long id) {
        // The click is sent as a GET with the id in the query string, and the response is parsed
        // as a plain BaseEntity.
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.GET, adCenterUrl + "/position/click?id=" + id, null));
    }

    public static Observable<BaseEntity> reportClick(long id) {
        return clickAd(id);
    }

    // The same position requests under the names other screens use.

    public static Observable<AdList> getAds(String position) {
        return fetchAdPosition(position);
    }

    public static Observable<AdList> getAdList(String position) {
        return fetchAdPosition(position);
    }

    public static Observable<AdList> getAdList(String position, boolean cacheEnabled) {
        return fetchAdPositionCached(position, cacheEnabled);
    }

    public static Observable<AdBatchList> getAdBatchList(String name) {
        return fetchAdBatch(name);
    }
}
