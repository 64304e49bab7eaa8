/*
 * Gives the quote detail screens several callback styles over one core. fetch queues a GET on the
 * application's request queue, parses the body as a String, a JSONObject or a Gson class, and
 * calls the listener. Adapters fit HttpListener, Callback, NetworkCallBack and
 * OnTransactionListener onto that core, and typeOf reads the target class from a callback's
 * generic interface. toApi goes the other way, wrapping Volley listeners for QuoteApi and the
 * inherited helpers that take an ApiCallback. Most URLs are the configured instrument url plus a
 * path, while product requests use the quote url. K line requests can also send a separate request
 * for the spot day line.
 */
package com.lanlenix.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.model.Quotation_main.QuotationSpotPermissionBean;
import com.lanlenix.model.Quotation_main.Quo_search_Bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_four_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_typesFutures;
import com.lanlenix.model.information.QuotationDetailsCurrentPriceInfo;
import com.lanlenix.model.information.SpotTradeSellBuyData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.EntityCallback;
import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.QuoteApi;
import http.JsonRequest;

/**
 * The quote requests of the quote detail screens, in the callback styles those screens use. Paths
 * like "id/current" are under the instrument url; the rest of UserApi's quote requests are
 * inherited.
 */
public class NetworkRequest extends UserApi {

    /**
     * Failures routed through this class always arrive with code -1 and the Volley error message.
     */
    public interface Callback<T> {
        void onSuccess(T response);

        void onFailure(long errorCode, String errorMsg);
    }

    /** Names the result class of a raw request. */
    public interface RequestCallback {
        String callBack(String message);
    }

    /**
     * One Gson serves every parse, which works because Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /** GETs url and hands the body parsed into type (String: as it is) to listener. */
    @SuppressWarnings("unchecked")
    public static <T> void fetch(String url, Class<T> type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        StringRequest request = new StringRequest(Request.Method.GET, url, body -> {
            T value;
            try {
                // String passes the body through, JSONObject parses it with org.json, and any
                // other class goes to Gson. A body that fails to parse reaches errorListener as a
                // VolleyError wrapping the exception, and listener is not called.
                value = type == String.class ? (T) body : type == JSONObject.class ? (T) new JSONObject(body) : gson.fromJson(body, type);
            } catch (Exception e) {
                // A null errorListener is allowed, and the unparsable reply is then ignored.
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(e));
                return;
            }
            listener.onResponse(value);
        }, errorListener);
        // Tagged with the app name, the same tag the other helpers use.
        SmmApplication.getInstance().addToRequestQueue(request, ApiConfig.appName);
    }

    /** The class given as the listener's type argument (String when there is none). */
    private static Class<?> typeOf(Object listener) {
        // Returns the first type argument that is a plain class among the interfaces the
        // listener's own class implements. For example, an anonymous HttpListener<Quo_search_Bean>
        // yields Quo_search_Bean. A raw or wildcard argument yields nothing, so the fallback is
        // String and the body arrives as text. Interfaces of a superclass are not searched.
        for (Type t : listener.getClass().getGenericInterfaces()) {
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments()[0] instanceof Class) {
                return (Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0];
            }
        }
        return String.class;
    }

    /**
     * Wraps a Volley listener pair as an ApiCallback so QuoteApi and sendStringRequest can deliver
     * to it. errorListener may be null.
     */
    private static <T> ApiCallback<T> toApi(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T result) {
                listener.onResponse(result);
            }

            @Override
            public void onError(VolleyError error) {
                if (errorListener != null) errorListener.onErrorResponse(error);
            }
        };
    }

    public interface Pick<T> {
        /**
         * Extracts the value handed to the transaction listener, and anything it throws is passed
         * to onError.
         */
        Object from(T reply) throws Exception;
    }

    public static <T> void fetch(String url, Class<T> type, OnTransactionListener listener, Pick<T> pick) {
        // A null listener sends no request at all. Otherwise onStart comes before queueing, then
        // the listener gets onSuccess with the picked value, or onError after a network error, a
        // parse failure or an exception in pick.
        if (listener == null) return;
        listener.onStart();
        fetch(url, type, reply -> {
            try {
                listener.onSuccess(pick.from(reply), null);
            } catch (Exception e) {
                listener.onError(e);
            }
        }, listener::onError);
    }

    private static String klineUrl(String id, String period, int page, int pageSize) {
        // For example, id "abc", period "1day", page 2 and pageSize 100 give the instrument url +
        // "abc/kline?time_type=1day&page=2&limit=100".
        return ApiConfig.instrumentUrl + id + "/kline?time_type=" + period + "&page=" + page + "&limit=" + pageSize;
    }

    /** The day k line of the spot price that goes with an instrument (first day page only). */
    private static String dayUrl(String id, int pageSize) {
        // Always asks for page 1 of the daily period, whatever page the main k line requests.
        return ApiConfig.instrumentUrl + id + "/spot_kline?time_type=1day&page=1&limit=" + pageSize;
    }

    private static String productCode(String code) {
        // For example, code "ab" gives the quote url + "/product/ab".
        return ApiConfig.quoteUrl + "/product/" + code;
    }

    // Raw and typed gets of an instrument path.

    public static void get(RequestCallback requestCallback, String path, NetworkCallBack callBack) {
        // The body arrives as text inside a NetworkInfo. On failure the NetworkInfo holds the
        // error message, or "null" when the error has none, because of String.valueOf.
        fetch(ApiConfig.instrumentUrl + path, String.class, body -> callBack.onSuccess(new NetworkInfo(body)),
                error -> callBack.onError(new NetworkInfo(String.valueOf(error.getMessage()))));
    }

    public static void get(ApiCallback callback, String path, EntityCallback entityCallback) {
        // Delegates to the inherited requestQuote, and the request variant below returns its
        // JsonRequest.
        requestQuote(callback, path, entityCallback);
    }

    public static JsonRequest request(ApiCallback callback, String path, EntityCallback entityCallback) {
        return requestQuote(callback, path, entityCallback);
    }

    @SuppressWarnings("unchecked")
    public static <T> void get(HttpListener<T> listener, String path, Map<String, Object> params) {
        // The listener's declared type argument decides the parse class, and errors arrive as null
        // data together with the message text.
        fetch(ApiConfig.instrumentUrl + path, (Class<T>) typeOf(listener), data -> listener.onResponse(data, null),
                error -> listener.onResponse(null, String.valueOf(error.getMessage())));
    }

    @SuppressWarnings("unchecked")
    public static void getQuotationData(Response.Listener listener, String path, Response.ErrorListener errorListener) {
        // The raw listener receives the whole Quotation_details_two_bean.
        fetch(ApiConfig.instrumentUrl + path, Quotation_details_two_bean.class, listener, errorListener);
    }

    @SuppressWarnings("unchecked")
    public static <T> void getCurrentQuote(Callback<T> callback, String path, Map<String, Object> params) {
        fetch(ApiConfig.instrumentUrl + path, (Class<T>) typeOf(callback), callback::onSuccess,
                error -> callback.onFailure(-1, String.valueOf(error.getMessage())));
    }

    public static void requestCurrent(OnTransactionListener listener, String path, Map<String, Object> params) {
        // Delivers only the first element of data, or null when data is null or empty.
        fetch(ApiConfig.instrumentUrl + path, Quotation_details_two_bean.class, listener,
                reply -> reply.data == null || reply.data.length == 0 ? null : reply.data[0]);
    }

    // K lines: page of a period, and with dayListener the spot day line too.

    public static void requestKLine(OnTransactionListener listener, String id, String period, int page, int pageSize, OnTransactionListener dayListener) {
        // The two requests run independently, so either may finish first, and a null dayListener
        // makes the second fetch return without sending. The main line delivers reply.data and the
        // day line delivers reply.Data.
        fetch(klineUrl(id, period, page, pageSize), Quotation_details_four_bean.class, listener, reply -> reply.data);
        fetch(dayUrl(id, pageSize), Quotation_details_one_two_bean.class, dayListener, reply -> reply.Data);
    }

    public static void requestKLine(ApiCallback callback, String id, String period, int page, int pageSize, ApiCallback dayCallback) {
        // The main line goes through QuoteApi.fetchKline without a cache handler, and the day line
        // is sent only when dayCallback is given.
        QuoteApi.fetchKline(callback, id, period, page, pageSize, null);
        if (dayCallback != null) sendStringRequest(Quotation_details_one_two_bean.class, Request.Method.GET, ApiConfig.appName, dayUrl(id, pageSize), null, dayCallback);
    }

    @SuppressWarnings("unchecked")
    public static <T> void getKLineHistory(Callback<T> callback, String id, String period, int page, int pageSize, Callback<T> dayCallback) {
        // Each request calls typeOf on its own callback, so each parses into the class its
        // callback declares.
        fetch(klineUrl(id, period, page, pageSize), (Class<T>) typeOf(callback), callback::onSuccess,
                error -> callback.onFailure(-1, String.valueOf(error.getMessage())));
        if (dayCallback != null) fetch(dayUrl(id, pageSize), (Class<T>) typeOf(dayCallback), dayCallback::onSuccess,
                error -> dayCallback.onFailure(-1, String.valueOf(error.getMessage())));
    }

    @SuppressWarnings("unchecked")
    public static <T> void fetchKline(HttpListener<T> listener, String id, String period, int page, int pageSize, HttpListener<T> dayListener) {
        fetch(klineUrl(id, period, page, pageSize), (Class<T>) typeOf(listener), data -> listener.onResponse(data, null),
                error -> listener.onResponse(null, String.valueOf(error.getMessage())));
        if (dayListener != null) fetch(dayUrl(id, pageSize), (Class<T>) typeOf(dayListener), data -> dayListener.onResponse(data, null),
                error -> dayListener.onResponse(null, String.valueOf(error.getMessage())));
    }

    // Products (the instrument code without its digits).

    /** The contract codes of a product, main contract first. */
    public static void requestMainContracts(OnTransactionListener listener, String code, Map<String, Object> params) {
        // Reads the data array as strings in server order. A missing or non-array data throws
        // inside pick, which sends it to onError.
        fetch(productCode(code) + "/main_contracts", JSONObject.class, listener, reply -> {
            JSONArray array = reply.getJSONArray("data");
            List<String> contracts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) contracts.add(array.getString(i));
            return contracts;
        });
    }

    /** The exchange prefix of a product. */
    public static void requestExchangeInfo(OnTransactionListener listener, String code, Map<String, Object> params) {
        // optString gives "" when data is missing, so the listener gets an empty string instead of
        // an error.
        fetch(productCode(code) + "/exchange", JSONObject.class, listener, reply -> reply.optString("data"));
    }

    public static void getProductInfo(ApiCallback callback, String code, EntityCallback entityCallback) {
        // Uses the inherited request with the product url, parsed as Quotation_details_two_bean.
        request(Quotation_details_two_bean.class, callback, productCode(code), entityCallback);
    }

    public static void getPremium(ApiCallback callback, String premiumId, String instrumentId, EntityCallback entityCallback) {
        // For example, premiumId "p" and instrumentId "i" give the instrument url +
        // "premium/p?instrument_id=i", with neither value encoded.
        request(Quotation_details_two_bean.class, callback, ApiConfig.instrumentUrl + "premium/" + premiumId + "?instrument_id=" + instrumentId, entityCallback);
    }

    public static void search(ApiCallback callback, String keyword, EntityCallback entityCallback) {
        String url = ApiConfig.instrumentUrl + "search?keyword=";
        try {
            // Every Java platform supports UTF-8, so the catch exists only to satisfy the checked
            // exception.
            url += URLEncoder.encode(keyword, "UTF-8");
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        request(Quo_search_Bean.class, callback, url, entityCallback);
    }

    /** The current quotes of comma-joined instrument ids, as raw JSON. */
    public static void requestInstruments(Response.Listener<String> listener, String ids, Response.ErrorListener errorListener) {
        // The caller joins the ids, so "a,b" gives the instrument url + "a,b/current", and the
        // body arrives as raw text.
        fetch(ApiConfig.instrumentUrl + ids + "/current", String.class, listener, errorListener);
    }

    public static void getFuturesTypes(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        QuoteApi.fetchExchangeInfo(toApi(listener, errorListener), null);
    }

    // Spot products.

    /** Whether the user may see the product: true when its permission_state is 1. */
    public static void requestPermission(String productId, OnTransactionListener listener) {
        listener.onStart();
        // onStart comes first. The result is true only when data has at least one entry and the
        // first entry's permission_state is 1, so a null or empty data gives false, and request
        // errors go to onError.
        QuoteApi.checkProductPermission(productId, toApi((QuotationSpotPermissionBean bean) -> listener.onSuccess(
                bean.data != null && !bean.data.isEmpty() && bean.data.get(0).permission_state == 1, null), listener::onError));
    }

    public static void request(String productId, ApiCallback callback) {
        // Runs the same permission check but hands the raw reply to callback.
        QuoteApi.checkProductPermission(productId, callback);
    }

    public static void requestDetails(String productId, ApiCallback callback) {
        // Calls the inherited getProductById without a cache handler.
        getProductById(callback, productId, null);
    }

    public static void requestProductTrade(String productId, ApiCallback callback) {
        // Asks for trade data with the id type "product".
        QuoteApi.fetchSpotTradeData(productId, "product", callback);
    }

    public static void getSpotTrades(String productId, String idType, Response.Listener<SpotTradeSellBuyData> listener) {
        // Passes no error listener to toApi, so only successful replies are delivered.
        QuoteApi.fetchSpotTradeData(productId, idType, toApi(listener, null));
    }

    public static void getCurrentPriceInfo(int itemId, Response.Listener<QuotationDetailsCurrentPriceInfo> listener) {
        // Uses the spot v3 url instead of the instrument url, so itemId 5 gives SPOT_V3_URL +
        // "prices/current_info/5".
        sendStringRequest(QuotationDetailsCurrentPriceInfo.class, Request.Method.GET, ApiConfig.appName,
                QuoteApi.SPOT_V3_URL + "prices/current_info/" + itemId, null, toApi(listener, null));
    }
}
