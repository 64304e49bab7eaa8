/*
 * Client for express center endpoints. The interest-list calls go through BaseApi.request with an
 * HttpClient builder that carries the stored user token. The detail and VIP calls wrap a
 * NetRequest instead. Both kinds return observables that do nothing until subscribed.
 */
package api;

import app.api.BaseApi;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.express.ExpressItemList;
import com.lanlenix.model.found.MmsDetail;
import com.lanlenix.model.found.VipOrderNum;
import com.lanlenix.utils.SpUtils;

import app.http.HttpClient;

import rx.Observable;

public class ExpressApi extends BaseApi {

    public static final String expressCenterUrl = ApiConfig.baseUrl + "/expresscenter";

    public static Observable<ExpressItemList> fetchInterestList() {
        // The returned instance is not kept; getInstance only runs before the static
        // HttpClient.get builder is used.
        HttpClient.getInstance();
        String url = expressCenterUrl + "/item_interest_list/query";

        return request(HttpClient.get(url).param("user_token", SpUtils.token), ExpressItemList.class);
    }

    public static Observable<MmsDetail> fetchMmsDetail(long id) {
        String url = expressCenterUrl + "/mms/" + id + "/details";
        return Observable.create(new NetRequest<>(MmsDetail.class, Request.Method.GET, url, null));
    }

    public static Observable<VipOrderNum> buyVip(int level) {
        // level goes straight into the query: level 2 yields ".../vip/buy?level=2".
        String url = expressCenterUrl + "/vip/buy?level=" + level;
        return Observable.create(new NetRequest<>(VipOrderNum.class, Request.Method.GET, url, null));
    }

    public static Observable<BaseEntity> updateInterestList(String contractId, String value) {
        HttpClient.getInstance();
        String url = expressCenterUrl + "/interest_list/update";
        // contractId is sent as item_name and value as product_ids, both added through param
        // alongside the user token.
        return request(HttpClient.get(url).param("user_token", SpUtils.token).param("item_name", contractId).param("product_ids", value), BaseEntity.class);
    }
}
