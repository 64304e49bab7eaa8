/*
 * Fetches the unread message count for one message type from the message center's filtered count
 * endpoint. msgType goes into the query unencoded, and the request is tagged with
 * ApiConfig.appName.
 */
package api;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.my.UnReadSizeResult;

import rx.Observable;

public class MallApi {

    public static final String mallCenterUrl = ApiConfig.baseUrl + "/mallcenter";

    public static Observable<UnReadSizeResult> fetchUnreadCount(String msgType) {
        String url = ApiConfig.baseUrl + "/msgcenter/unread_count_filter?msg_type=" + msgType;
        return Observable.create(new NetRequest<>(UnReadSizeResult.class, Request.Method.GET, ApiConfig.appName, url, null));
    }
}
