package com.lanlenix.api.client.quotation;

import com.lanlenix.model.Quotation_main.JgjcInfo;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_two_bean;

import app.api.QuotationApi;
import app.http.HttpClient;
import app.request.ApiResponse;
import rx.Observable;

/**
 * The import margin (jgjc) config and the quotes of its instruments; with needCache the cached
 * reply comes first.
 */
public class ClosingDetailsApi extends QuotationApi {

    public static Observable<ApiResponse<JgjcInfo>> getJgjcInfo(boolean needCache) {
        HttpClient.init();
        return requestPaged(HttpClient.get(quoteCenterUrl + "/jgjc/all/info"), JgjcInfo.class, true, needCache);
    }

    /** instrumentIds: comma-joined. */
    public static Observable<ApiResponse<Quotation_details_two_bean>> getQuotes(String instrumentIds, boolean needCache) {
        return getInstrumentDetails(instrumentIds, needCache);
    }
}
