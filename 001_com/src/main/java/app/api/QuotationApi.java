/*
 * Fetches market quote data from the quote-centre service: tick pages, per-instrument current
 * quotes and info, and whole-market snapshots. Most methods call HttpClient.init() and build a
 * GET; three pass it to requestPaged with true and the caller's needCache flag, which yields an
 * ApiResponse wrapper, and the rest use the plain request helper. loadInstrumentDetail instead
 * goes through app.network.QuoteApi with a callback bridge.
 */
package app.api;

import app.http.GetRequest;
import app.http.HttpClient;
import app.network.ApiConfig;
import app.request.ApiResponse;
import com.lanlenix.model.Quotation_main.JgjcInfo;
import com.lanlenix.model.Quotation_main.NyjcInfo;
import com.lanlenix.model.Quotation_main.QdClosingBean;
import com.lanlenix.model.Quotation_main.Quotation_details.FCRVInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import rx.Observable;

public class QuotationApi extends BaseApi {

    public static final String quoteCenterUrl = ApiConfig.baseUrl + "/quotecenter";

    /**
     * 分页获取品种的tick数据
     */
    public static Observable<QdClosingBean> getInstrumentTicks(String instrument, int page, int size) {
        HttpClient.init();
        // Page and size are concatenated into the URL by hand, e.g. instrument "cu", page 2 and
        // size 50 give quoteCenterUrl + "/instrument/cu/tick?page=2&size=50".
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/instrument/" + instrument + "/tick?page=" + page + "&size=" + size);

        return request(request, QdClosingBean.class);
    }

    /**
     * FCRV品种信息
     *
     * @param instrument 品种名
     */
    public static Observable<ApiResponse<FCRVInfo>> getFcrvInfo(String instrument, boolean needCache) {
        HttpClient.init();
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/fcrv/" + instrument + "/info");

        return requestPaged(request, FCRVInfo.class, true, needCache);
    }

    /**
     * 获取当前行情
     */
    public static Observable<ApiResponse<Quotation_instrument>> getMainMentalCurrentInfo(boolean needCache) {
        HttpClient.init();
        // The zhu_lian=1 query is fixed in the URL text rather than added through the builder.
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/mainmental/currentinfo?zhu_lian=1");

        return requestPaged(request, Quotation_instrument.class, true, needCache);
    }

    public static Observable<JgjcInfo> getJgjcInfo() {
        HttpClient.init();
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/jgjc/all/info");

        return request(request, JgjcInfo.class);
    }

    public static Observable<NyjcInfo> getNyjcInfo() {
        HttpClient.init();
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/nyjc/all/info?v1=1");
        return request(request, NyjcInfo.class);
    }


    /**
     * Reads the same instrument current path as getInstrumentCurrent, but through requestPaged, so
     * the caller receives the ApiResponse wrapper and can choose caching.
     */
    public static Observable<ApiResponse<Quotation_details_two_bean>> getInstrumentDetails(String instrument, boolean needCache) {
        HttpClient.init();
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/instrument/" + instrument + "/current");

        return requestPaged(request, Quotation_details_two_bean.class, true, needCache);
    }

    /**
     * 获取品种详情
     */
    public static Observable<Quotation_instrument> getInstrumentCurrent(String instrument, boolean needCache) {
        // Parses the current-quote path straight into Quotation_instrument through request,
        // without the ApiResponse wrapper; needCache does not reach the request.
        HttpClient.init();
        GetRequest request = HttpClient.get(
                quoteCenterUrl + "/instrument/" + instrument + "/current");

        return request(request, Quotation_instrument.class);
    }

    /** 品种报价（path 如 "cu2501/current"），结果交给 callback，缓存的结果交给 cached */
    public static void loadInstrumentDetail(ResponseCallback callback, String path, app.network.ResultCallback cached) {
        // Adapts app.network.ApiCallback to the caller's ResponseCallback by passing each success
        // result and each VolleyError on unchanged; cached goes straight to QuoteApi, and no
        // HttpClient.init() call is made here.
        app.network.QuoteApi.fetchInstrumentDetail(new app.network.ApiCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(com.android.volley.VolleyError error) {
                callback.onError(error);
            }
        }, path, cached);
    }
}
