/*
 * Posts direct-sell messages of several kinds to one send_message endpoint. Each public sender
 * fills a map with its own fields plus a "cat" code that selects the message kind. It then hands
 * the map to sendBossMessage, which adds the recipient and local id and wraps a POST NetRequest in
 * an observable.
 */
package api;

import app.network.ApiConfig;

import androidx.collection.ArrayMap;

import com.android.volley.Request;
import com.lanlenix.model.found.galderen.SendBossMsgResult;

import java.util.Map;

import rx.Observable;

public class DirectSellApi {

    public static final String directSellUrl = ApiConfig.baseUrl + "/directsellcenter/api";

    public static Observable<SendBossMsgResult> sendExchangeMessage(int userId, String localId, long id, boolean isFirst) {
        Map<String, String> params = new ArrayMap<>();
        params.put("exchange_id", String.valueOf(id));
        // isFirst picks between two category codes: 4 when true, 5 otherwise. Bid messages use 7
        // and 8 the same way.
        params.put("cat", String.valueOf(isFirst ? 4 : 5));

        return sendBossMessage(userId, localId, params);
    }

    /**
     * Writes to_user and local_id into the caller's map, so the map passed in must be mutable and
     * is changed. Any caller-supplied entry under either key is overwritten.
     */
    public static Observable<SendBossMsgResult> sendBossMessage(int userId, String localId, Map<String, String> params) {
        params.put("to_user", String.valueOf(userId));
        params.put("local_id", localId);
        String url = directSellUrl + "/send_message";
        return Observable.create(new NetRequest<>(SendBossMsgResult.class, Request.Method.POST, ApiConfig.appName, url, params));
    }

    public static Observable<SendBossMsgResult> sendBidMessage(int userId, String localId, long id, boolean isFirst) {
        Map<String, String> params = new ArrayMap<>();
        params.put("bid_id", String.valueOf(id));
        params.put("cat", String.valueOf(isFirst ? 7 : 8));

        return sendBossMessage(userId, localId, params);
    }

    public static Observable<SendBossMsgResult> sendPostComment(int userId, String localId, String content, long postId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("content", content);
        params.put("post_id", String.valueOf(postId));
        // Comments are always category 6 and likes always category 9; neither has a
        // first/follow-up split.
        params.put("cat", String.valueOf(6));

        return sendBossMessage(userId, localId, params);
    }

    public static Observable<SendBossMsgResult> sendPostLike(int userId, String localId, long postId) {
        Map<String, String> params = new ArrayMap<>();
        params.put("post_id", String.valueOf(postId));
        params.put("cat", String.valueOf(9));

        return sendBossMessage(userId, localId, params);
    }

}
