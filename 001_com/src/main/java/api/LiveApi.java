/*
 * Builds Observables for the business live topic endpoints. Each method puts its arguments either
 * into the URL path and query or into a form map, then hands them to a NetRequest wrapped by
 * Observable.create. Every call builds a new request object, and the class holds no state.
 */
package api;

import app.network.ApiConfig;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.SendMsgResult;
import com.lanlenix.model.quotelive.BusinessLiveMsgs;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Messages of a business live topic (read older than a time, send, delete) and the template submit
 * of its confirm dialog.
 */
public class LiveApi {

    /**
     * Ends with a slash so a topic id or the fixed "msg/..." and "template/..." paths can be
     * appended directly. For example, topic 42 gives ".../topic/42/msgs".
     */
    public static final String topicUrl = ApiConfig.baseUrl + "/quotelivecenter/v3/topic/";

    public static Observable<BusinessLiveMsgs> getMessages(long topicId, int number, String lastMsgTime) {
        // lastMsgTime is concatenated into the query as it is, without URL encoding, so it must
        // already be query-safe; a null becomes the text "null". A GET passes no parameter map.
        return Observable.create(new NetRequest<>(BusinessLiveMsgs.class, Request.Method.GET,
                topicUrl + topicId + "/msgs?number=" + number + "&last_msg_time=" + lastMsgTime, null));
    }

    public static Observable<SendMsgResult> sendMessage(String localId, long topicId, int msgType, String msgContent, long referMsgId) {
        Map<String, String> params = new HashMap<>();
        params.put("local_id", localId);
        params.put("msg_type", String.valueOf(msgType));
        params.put("msg_content", msgContent);
        params.put("refer_msg_id", String.valueOf(referMsgId));
        // All four form fields are always sent, including refer_msg_id, whose value is whatever
        // number the caller passes.
        return Observable.create(new NetRequest<>(SendMsgResult.class, Request.Method.POST, topicUrl + topicId + "/msg", params));
    }

    public static Observable<BaseEntity> delete(long msgId) {
        Map<String, String> params = new HashMap<>();
        params.put("msg_id", String.valueOf(msgId));
        // Delete and submit post to fixed paths under topicUrl with no topic id; the ids travel as
        // form fields.
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, topicUrl + "msg/delete", params));
    }

    public static Observable<BaseEntity> submit(long templateId, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("template_id", String.valueOf(templateId));
        params.put("type", String.valueOf(type));
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, topicUrl + "template/submit", params));
    }
}
