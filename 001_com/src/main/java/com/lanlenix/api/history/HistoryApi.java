/*
 * Builds spot price-history and quote requests and hands them to UserApi, NetworkRequest or an Rx
 * NetRequest, keeping no state between calls. The date-range calls share one URL from rangeUrl.
 * getHistory, loadHistory and getSpotHistory all end in UserApi.requestPriceHistory, while
 * requestByRange sends the same URL through NetworkRequest.fetch and passes on only the reply's
 * Data. requestByPeriod pages week or month averages, getInfo and loadBasis fetch one quote by
 * code, getSpotTypes adapts UserApi.getParentTypes to Volley listeners, and requestZoneTypes emits
 * the zone types to an Rx observer.
 */
package com.lanlenix.api.history;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanlenix.api.NetworkRequest;
import com.lanlenix.api.OnTransactionListener;
import com.lanlenix.api.UserApi;
import com.lanlenix.utils.RxSchedulers;
import com.lanlenix.model.Quotation_main.Quotation_Typers;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

import java.util.Map;

import app.api.EntityCallback;
import app.network.ApiCallback;
import api.NetRequest;
import app.network.ApiConfig;
import app.network.QuoteApi;
import rx.Observable;
import rx.Observer;

/**
 * Price history of spot products and premiums (idType 1: product, 2: premium), by date range or by
 * week/month pages. The EntityCallback, when given, gets the cached copy first.
 */
public class HistoryApi {

    /**
     * The id type maps as 2 to "premium" and any other value to "product". For example, idType 2,
     * id "X", start "s" and end "e" give SPOT_V3_URL +
     * "prices/history/X?id_type=premium&start_date=s&end_date=e", with the values appended as
     * given and not encoded.
     */
    private static String rangeUrl(int idType, String id, String start, String end) {
        return QuoteApi.SPOT_V3_URL + "prices/history/" + id + "?id_type=" + (idType == 2 ? "premium" : "product")
                + "&start_date=" + start + "&end_date=" + end;
    }

    public static void getHistory(int idType, String id, String start, String end, ApiCallback callback, EntityCallback entityCallback) {
        UserApi.requestPriceHistory(rangeUrl(idType, id, start, end), callback, entityCallback);
    }

    /**
     * Same request as getHistory, under another name.
     */
    public static void loadHistory(int idType, String id, String start, String end, ApiCallback callback, EntityCallback entityCallback) {
        getHistory(idType, id, start, end, callback, entityCallback);
    }

    /** onSuccess gets the Qd_one_two_data[] of the range. */
    public static void requestByRange(int idType, String id, String start, String end, OnTransactionListener listener, Map<String, Object> params) {
        // The reply is parsed as Quotation_details_one_two_bean, and the mapper hands the listener
        // only its Data field.
        NetworkRequest.fetch(rangeUrl(idType, id, start, end), Quotation_details_one_two_bean.class, listener, reply -> reply.Data);
    }

    /** Page of week or month averages up to date; onSuccess gets the Qd_one_two_data[]. */
    public static void requestByPeriod(String id, String date, String periodType, int page, int pageSize, OnTransactionListener listener, Map<String, Object> params) {
        // The period type becomes a path segment after the id, and the date, page and page size
        // become query values.
        NetworkRequest.fetch(QuoteApi.SPOT_V3_URL + "prices/history/" + id + "/" + periodType + "?end_date=" + date
                + "&page=" + page + "&limit=" + pageSize, Quotation_details_one_two_bean.class, listener, reply -> reply.Data);
    }

    /** The quote of an info code (a basis or index price). */
    public static void getInfo(String code, ApiCallback callback, EntityCallback entityCallback) {
        UserApi.request(Quotation_details_two_bean.class, callback, QuoteApi.QUOTE_URL + "info/" + code, entityCallback);
    }

    public static void loadBasis(String code, ApiCallback callback, EntityCallback entityCallback) {
        getInfo(code, callback, entityCallback);
    }

    /**
     * Another name for getHistory, with the same range URL and callbacks.
     */
    public static void getSpotHistory(int idType, String id, String start, String end, ApiCallback callback, EntityCallback entityCallback) {
        getHistory(idType, id, start, end, callback, entityCallback);
    }

    /** The spot types (the tree of the spot tab). */
    public static void getSpotTypes(Response.Listener<Object> listener, Response.ErrorListener errorListener) {
        // The Volley listeners are wrapped in an ApiCallback, and null is passed as the entity
        // callback, so no cached copy is delivered first.
        UserApi.getParentTypes(new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                listener.onResponse(result);
            }

            @Override
            public void onError(VolleyError error) {
                // The error listener may be null, in which case errors are dropped.
                if (errorListener != null) errorListener.onErrorResponse(error);
            }
        }, null);
    }

    /** The zone types of the zone picker. */
    public static void requestZoneTypes(Observer<Quotation_Typers> observer, Map<String, Object> params) {
        // The GET has no parameters, and it reaches the observer through the schedulers that
        // RxSchedulers.applySchedulers supplies.
        Observable.create(new NetRequest<>(Quotation_Typers.class, Request.Method.GET, ApiConfig.spotCenterUrl + "zones", null))
                .compose(RxSchedulers.applySchedulers()).subscribe(observer);
    }
}
