/*
 * Builds Observables for quote-centre endpoints: the express item list and paged K-line data for
 * one instrument. Unlike MessageApi, SearchApi and UserApi, both calls use the NetRequest
 * constructor that takes no ApiConfig.appName.
 */
package app.api2;

import api.NetRequest;

import com.lanlenix.model.Quotation_main.VirtualKline;
import com.lanlenix.model.express.ExpressFutureList;

import app.api.ApiConfig;
import rx.Observable;

/**
 * 行情中心相关接口
 */
public class QuoteApi {
    public static final String quoteBaseUrl = ApiConfig.platformUrl + "/quotecenter";


    /**
     * 获取快讯行情项列表
     */
    public static Observable<ExpressFutureList> getExpressItems() {
        String url = quoteBaseUrl + "/get_express_item";
        NetRequest<ExpressFutureList> request = new NetRequest<>(ExpressFutureList.class, 0, url, null);
        return Observable.create(request);
    }

    public static Observable<VirtualKline> getVirtualKline(String code, String timeType, int page, int limit) {
        // code is inserted as a path segment, and the query values are appended without encoding.
        String url = quoteBaseUrl + "/instrument/" + code + "/kline?time_type=" + timeType + "&page=" +
                page + "&limit=" + limit;
        NetRequest<VirtualKline> request = new NetRequest<>(VirtualKline.class, 0, url, null);
        return Observable.create(request);
    }
}
