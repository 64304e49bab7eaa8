/*
 * Builds spot-price endpoint URLs under the spotcenter v3 base and sends each one as a GET through
 * CachedRequests.requestWithCache. Every result is therefore served first from the local cache,
 * keyed by the full URL, and then refreshed from the network. Each method creates a fresh entity
 * that parses the response bytes.
 */
package app.quotation;

import com.android.volley.Request;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_PremiumBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_hulunBean;
import com.lanlenix.model.Quotation_main.Quotation_details.Quotation_details_one_two_bean;
import com.lanlenix.model.proto.Spot;
import com.lanlenix.utils.Base64Util;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.ResultCallback;

/**
 * 现货走势 API
 */
public class SpotPriceApi {

    public final static String baseUrl = ApiConfig.baseUrl + "/spotcenter/v3";

    public static void loadSpotPrices(
            int spotType, String spotId, String beginDate, String endDate, ApiCallback callback, ResultCallback resultCallback) {
        String url;
        Spot.SpotPriceListRequest request;
        // Both branches build the same request, carrying only the begin and end dates; spotType
        // changes only the URL path, the fold flag and the entity type.
        switch (spotType) {
            case 1: // 品牌现货
                request = Spot.SpotPriceListRequest.newBuilder()
                        .setBeginDate(beginDate)
                        .setEndDate(endDate)
                        .build();
                break;
            default: // 升贴水
                request = Spot.SpotPriceListRequest.newBuilder()
                        .setBeginDate(beginDate)
                        .setEndDate(endDate)
                        .build();
                break;
        }
        // The protobuf request is Base64-encoded into the query string, so each date range gets
        // its own URL and therefore its own cache row.
        String param = Base64Util.encodeBase64(request.toByteArray());
        // For spotType 1 and spotId "A1" this yields baseUrl +
        // "/prices/products/A1/dates?&param=..."; otherwise it yields
        // "/prices/premium/A1/dates?fold=1&param=...".
        url = baseUrl +
                "/prices" +
                "/" + (spotType == 1 ? "products" : "premium") +
                "/" + spotId +
                "/dates?" + (spotType == 1 ? "" : "fold=1") + "&param=" + param;
        CachedRequests.requestWithCache(new Quotation_details_one_two_bean(spotType), Request.Method.GET, url, callback, resultCallback);
    }

    public static void loadHulunPrices(String spotId, ApiCallback callback, ResultCallback resultCallback) {
        // These URLs carry no parameters, so a single cache row is kept per spotId.
        CachedRequests.requestWithCache(new Quotation_details_hulunBean(), Request.Method.GET, baseUrl + "/hulun/" + spotId, callback, resultCallback);
    }

    public static void loadLatestPremium(String spotId, ApiCallback callback, ResultCallback resultCallback) {
        CachedRequests.requestWithCache(new Quotation_details_PremiumBean(), Request.Method.GET, baseUrl + "/prices/premium/" + spotId + "/latest", callback, resultCallback);
    }

}
