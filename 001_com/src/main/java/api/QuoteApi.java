/*
 * Quote center client for the express instrument list and for paged virtual K-line data. Each
 * method builds a GET URL and returns an observable wrapping a NetRequest.
 */
package api;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.Quotation_main.VirtualKline;
import com.lanlenix.model.express.ExpressFutureList;

import rx.Observable;

public class QuoteApi {

    public static final String quoteCenterUrl = ApiConfig.baseUrl + "/quotecenter";

    public static Observable<ExpressFutureList> fetchExpressItems(){
        String url = quoteCenterUrl + "/get_express_item";
        return Observable.create(new NetRequest<>(ExpressFutureList.class, Request.Method.GET, url, null));
    }

    public static Observable<VirtualKline> fetchVirtualKline(String code, String time_type, int page, int limit){
        // code goes into the path and time_type into the query, both unencoded. For example, code
        // "ab1", time_type "day", page 1 and limit 50 give
        // ".../instrument/ab1/kline?time_type=day&page=1&limit=50".
        String url = quoteCenterUrl + "/instrument/" + code + "/kline?time_type=" + time_type + "&page=" + page
                + "&limit=" + limit;
        return Observable.create(new NetRequest<>(VirtualKline.class, Request.Method.GET, url, null));
    }

}
