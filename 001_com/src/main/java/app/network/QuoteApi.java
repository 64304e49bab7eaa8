/*
 * Builds quote-center and spot-center URLs from the inherited baseUrl and sends them through
 * CachedRequests or NetworkHelper. Calls routed through CachedRequests.fetchWithCache replay the
 * last stored response for that exact URL to a non-null ResultCallback before the fresh one
 * arrives. The permission, trade and option calls use sendEntityRequest, which keeps no local row
 * cache. Methods returning a JsonRequest hand the request to the caller; the void ones drop it.
 */
package app.network;

import com.lanlenix.model.Quotation_main.AttentionBean;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.QuotationSpotServiceBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_instrument;
import com.lanlenix.model.Quotation_main.Quotation_typesFutures;
import com.lanlenix.model.information.SpotTradeCompare;
import com.lanlenix.model.information.SpotTradeSellBuyData;
import com.lanlenix.model.price.SpotCategoryPriceData;
import com.lanlenix.utils.SpUtils;

import java.util.HashMap;

import http.JsonRequest;
import com.android.volley.Request;

/**
 * Spot, futures, arbitrage, and market data APIs.
 */
public class QuoteApi extends NetworkHelper {

    /**
     * These are static constants, computed from baseUrl when the class is initialized.
     */
    public static final String QUOTE_URL = baseUrl + "/quotecenter/";
    public static final String SPOT_V2_URL = baseUrl + "/spotcenter/v2/";
    public static final String SPOT_V3_URL = baseUrl + "/spotcenter/v3/";

    // -- Market data (cached) ------------------------------------------------

    public static JsonRequest fetchCurrentInstrument(ApiCallback callback, ResultCallback resultCallback) {
        // The tag aa is passed to addToRequestQueue. Because the URL carries zhu_lian=1, it is a
        // different cache key from fetchMainCurrentInfo's bare currentinfo URL, so their stored
        // rows stay separate.
        return CachedRequests.fetchWithCache(
                Quotation_instrument.class, Request.Method.GET, "aa",
                QUOTE_URL + "mainmental/currentinfo?zhu_lian=" + "1",
                callback, resultCallback);
    }

    public static JsonRequest fetchInstrument(ApiCallback callback, String instrumentId, ResultCallback resultCallback) {
        StringBuffer sb = new StringBuffer(baseUrl);
        sb.append("/quotecenter/")
                .append("instrument/")
                .append(instrumentId)
                .append("/current?limit=1&page=1");
        // For instrumentId X the request URL is QUOTE_URL + instrument/X/current?limit=1&page=1,
        // and that full string is the cache key.
        return CachedRequests.fetchWithCache(
                Quotation_instrument.class, Request.Method.GET, "",
                QUOTE_URL + "instrument/" + instrumentId + "/current?limit=" + 1 + "&page=" + 1,
                callback, resultCallback);
    }

    /**
     * Returns void, so the request object is dropped; the four flags in the query string are part
     * of the cache key.
     */
    public static void fetchExchangeInfo(ApiCallback callback, ResultCallback resultCallback) {
        CachedRequests.fetchWithCache(
                Quotation_typesFutures.class, Request.Method.GET, "",
                QUOTE_URL + "get_exchange_info?zhu_lian=1&"
                        + "dang_yue" + "=1&show_new_arbi=true&v3=1",
                callback, resultCallback);
    }

    public static void fetchMainCurrentInfo(ApiCallback callback, ResultCallback resultCallback) {
        CachedRequests.fetchWithCache(
                Quotation_details_two_bean.class, Request.Method.GET, "",
                QUOTE_URL + "mainmental/currentinfo",
                callback, resultCallback);
    }

    /**
     * Parses into the same bean as fetchMainCurrentInfo, but the cache is keyed on the
     * per-instrument URL.
     */
    public static void fetchInstrumentDetail(ApiCallback callback, String instrumentId, ResultCallback resultCallback) {
        String url = QUOTE_URL + "instrument/" + instrumentId;
        CachedRequests.fetchWithCache(Quotation_details_two_bean.class, Request.Method.GET, "", url, callback, resultCallback);
    }

    public static JsonRequest fetchKline(ApiCallback callback, String instrumentId, String timeType,
                                         int page, int limit, ResultCallback resultCallback) {
        // For instrumentId A, timeType T, page 2 and limit 50 this gives
        // A/kline?time_type=T&page=2&limit=50, so each page and limit combination is cached as its
        // own row.
        String path = new StringBuffer()
                .append(instrumentId)
                .append("/kline?time_type=").append(timeType)
                .append("&page=").append(page)
                .append("&limit=").append(limit)
                .toString();
        return CachedRequests.fetchWithCache(
                Quotation_details_four_bean.class, Request.Method.GET, "",
                QUOTE_URL + "instrument/" + path,
                callback, resultCallback);
    }

    // -- Spot permissions & prices --------------------------------------------

    /** 验证产品是否有权限 */
    public static void checkProductPermission(String productId, ApiCallback callback) {
        checkPermission(productId, "product", callback);
    }

    /** 验证条目是否有权限 */
    public static void checkItemPermission(String itemId, ApiCallback callback) {
        checkPermission(itemId, "item", callback);
    }

    /** 验证是否有权限 */
    public static void checkPermission(String ids, String type, ApiCallback callback) {
        // Method 0 is Volley's Request.Method.GET. ids and type are concatenated into the query as
        // given, and params is null, so there is no form body.
        sendEntityRequest(QuotationSpotPermissionBean.class, 0, appName,
                SPOT_V3_URL + "permission_check2?check_ids=" + ids + "&id_type=" + type, null, callback);
    }

    public static JsonRequest fetchLatestPrice(ApiCallback callback, String productIds) {
        String url = SPOT_V3_URL + "latest_price/with_minmax?product_ids=" + productIds;
        // Passing null as the ResultCallback turns off the SQL cache here: nothing is read or
        // stored.
        return CachedRequests.fetchWithCache(SpotCategoryPriceData.class, Request.Method.GET, "", url, callback, null);
    }

    public static void checkPermissionByType(String ids, String type, ApiCallback callback) {
        checkPermission(ids, type, callback);
    }

    public static void fetchRelatedServices(String productIds, ApiCallback callback) {
        sendEntityRequest(QuotationSpotServiceBean.class, 0, appName,
                SPOT_V3_URL + "related_services?product_ids=" + productIds,
                null, callback);
    }

    // -- Spot trade data ------------------------------------------------------

    public static void fetchSpotTradeData(String productId, String dateLabel, ApiCallback callback) {
        // dateLabel is sent as the id_type query value.
        sendEntityRequest(SpotTradeSellBuyData.class, 0, appName,
                SPOT_V3_URL + "prices/spot_trade_data/" + productId + "?id_type=" + dateLabel, null, callback);
    }

    public static void fetchSpotTradeCompare(int productId, ApiCallback callback) {
        sendEntityRequest(SpotTradeCompare.class, 0, appName,
                SPOT_V3_URL + "prices/spot_trade_data/" + productId + "/compare",
                null, callback);
    }

    // -- Options (zixuan / attention) -----------------------------------------

    public static void addOption(String productId, int authType, ApiCallback callback) {
        // The token is read from SpUtils at call time and sent as a form parameter, not a header.
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.token);

        String authLabel = "spot";
        // authType 2 maps to futures, 3 to arbitage, and any other value, including 1, to spot.
        if (authType == 2) {
            authLabel = "futures";
        } else if (authType == 3) {
            authLabel = "arbitage";
        }

        // Method 1 is Volley's Request.Method.POST, so params become the URL-encoded form body.
        sendEntityRequest(AttentionBean.class, 1, appName,
                SPOT_V2_URL + "addoption/" + productId + "/user?category=" + authLabel,
                params, callback);
    }

    public static void deleteOption(String productId, int authType, ApiCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", SpUtils.token);

        String authLabel = "spot";
        if (authType == 2) {
            authLabel = "futures";
        } else if (authType == 3) {
            authLabel = "arbitage";
        }

        // Same POST as addOption, differing only in the deleteoption path segment.
        sendEntityRequest(AttentionBean.class, 1, appName,
                SPOT_V2_URL + "deleteoption/" + productId + "/user?category=" + authLabel,
                params, callback);
    }
}
