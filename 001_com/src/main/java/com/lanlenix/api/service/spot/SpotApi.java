package com.lanlenix.api.service.spot;

import com.lanlenix.model.proto.Spot;

import app.api.BaseApi;
import app.http.HttpClient;
import app.request.ApiResponse;
import rx.Observable;

/**
 * The brief of a spot product, and a page of the SHFE warehouse stock prices of a category.
 */
public class SpotApi extends com.lanlenix.api.rest.service.SpotApi {

    public static Observable<Spot.ProductBriefResponse> requestProductBrief(String productId) {
        return fetchProductBriefs(productId);
    }

    /** statType: the price statistic; page counts from 0. */
    public static Observable<ApiResponse<Spot.ShfeWarehouseStockPriceResponse>> getWarehouseStockPriceList(String statType, String category, int page, boolean keepListState) {
        return BaseApi.requestPaged(HttpClient.get(spotV3Base + "/shfe_warehouse/stock_price_list")
                .param("stat_type", statType).param("category", category).param("page", String.valueOf(page)),
                Spot.ShfeWarehouseStockPriceResponse.class, true, keepListState);
    }
}
