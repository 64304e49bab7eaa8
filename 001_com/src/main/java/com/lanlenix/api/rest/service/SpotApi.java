package com.lanlenix.api.rest.service;

import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Base64Util;

import java.util.List;

import app.api.BaseApi;
import app.http.HttpClient;
import rx.Observable;

/**
 * The latest brief of spot products (name, price, item and premium ids), on top of app.api.SpotApi.
 */
public class SpotApi extends app.api.SpotApi {

    /** The briefs of the given products, parsed as type (Spot.ProductBriefResponse or Spot.Response). */
    public static <T> Observable<T> productBriefs(List<String> productIds, Class<T> type) {
        Spot.ProductBriefRequest request = Spot.ProductBriefRequest.newBuilder().addAllProductIds(productIds).build();
        return BaseApi.request(HttpClient.get(spotV3Base + "/product_latest_brief")
                .param("param", Base64Util.encodeBase64(request.toByteArray())), type);
    }

    public static Observable<Spot.Response> getProductBrief(String productId) {
        return productBriefs(java.util.Collections.singletonList(productId), Spot.Response.class);
    }
}
