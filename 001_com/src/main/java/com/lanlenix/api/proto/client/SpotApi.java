package com.lanlenix.api.proto.client;

import com.lanlenix.model.proto.Spot;

import java.util.List;

import rx.Observable;

/**
 * The latest briefs of several spot products at once.
 */
public class SpotApi extends com.lanlenix.api.rest.service.SpotApi {

    public static Observable<Spot.ProductBriefResponse> getProductBriefs(List<String> productIds) {
        return productBriefs(productIds, Spot.ProductBriefResponse.class);
    }
}
