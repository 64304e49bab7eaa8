/*
 * Builds a GET for one page of the mall's promoted sell quotations and wraps the NetRequest in an
 * Observable. The page number is appended as given, and the page size is fixed at 20.
 */
package com.lanlenix.api.rx;

import com.android.volley.Request;
import com.lanlenix.model.mallCenter.SellQuotationList;

import api.NetRequest;
import app.network.ApiConfig;
import rx.Observable;

/**
 * The mall's promoted sell quotations, page by page.
 */
public class FavoriteApi {

    public static Observable<SellQuotationList> getPromotions(int page) {
        return Observable.create(new NetRequest<>(SellQuotationList.class, Request.Method.GET,
                ApiConfig.baseUrl + "/mallcenter/sellquotations/promotion/list?page=" + page + "&size=20", null));
    }
}
