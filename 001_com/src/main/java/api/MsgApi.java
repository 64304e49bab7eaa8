/*
 * Message center client covering read markers, paged message lists, chat history, unread counts
 * and personal messages. Every method builds a URL, and where needed a form map, then returns an
 * observable wrapping a NetRequest tagged with ApiConfig.appName. The request therefore runs only
 * on subscription. Read markers are POSTs whose selectors sit in the query string, with no form
 * parameters.
 */
package api;

import app.network.ApiConfig;

import androidx.collection.ArrayMap;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.galderen.BossMsg;
import com.lanlenix.model.found.galderen.SendBossMsgResult;
import com.lanlenix.model.found.express.UnreadCount;
import com.lanlenix.model.msg.MsgListresult;

import java.util.Map;

import rx.Observable;

public class MsgApi {

    public static final String msgCenterUrl = ApiConfig.baseUrl + "/msgcenter";

    public static Observable<BaseEntity> markAllRead() {
        String url = msgCenterUrl + "/messages/all/setread";
        // There is no params map, so getParams returns null and the POST carries no form fields.
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.appName, url, null));
    }

    public static Observable<BaseEntity> markSenderRead(int senderUid) {
        // Limits the bulk mark to type-6 messages from one sender; the type is fixed here and only
        // the sender varies.
        String url = msgCenterUrl + "/messages/all/setread?msg_type=6&sender_uid=" + senderUid + "&client_type=android";
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.appName, url, null));
    }

    public static Observable<BaseEntity> markMessageRead(long messageId) {
        // messageId forms a path segment, and client_type is sent in the query rather than only as
        // the CLIENT_TYPE header.
        String url = msgCenterUrl + "/messages/" + messageId + "/setread?client_type=android";
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.appName, url, null));
    }

    public static Observable<BaseEntity> markMessageReadByKey(String key) {
        // key is inserted unencoded into the path, so it must not contain slashes or query
        // characters.
        String url = msgCenterUrl + "/messages/" + key + "/setread?client_type=android";
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.appName, url, null));
    }

    public static Observable<MsgListresult> fetchMessages(String msgType, int page, int limit) {
        // msgType, page and limit are sent as given; the server decides how page is numbered.
        String url = msgCenterUrl + "/messagesnew?msg_type=" + msgType + "&page=" + page + "&limit=" + limit;
        return Observable.create(new NetRequest<>(MsgListresult.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    public static Observable<BossMsg> fetchChatInfo(int number, int senderUid, long msgTime) {
        // number, senderUid and msgTime are placed in the query exactly as passed.
        String url = msgCenterUrl + "/chatinfo?number=" + number + "&sender_uid=" + senderUid + "&msg_time=" + msgTime;
        return Observable.create(new NetRequest<>(BossMsg.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    public static Observable<UnreadCount> fetchUnreadBySubtype(String subType) {
        // Counts are always filtered to message type 3; only the subtype varies, and it is
        // inserted unencoded.
        String url = msgCenterUrl + "/unread_count_filter_by_subtype?msg_type=3&sub_type=" + subType;
        return Observable.create(new NetRequest<>(UnreadCount.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    public static Observable<SendBossMsgResult> sendPersonalMessage(int userId, String localId, String msgContent, boolean isFirstSubType) {
        Map<String, String> params = new ArrayMap<>();
        params.put("msg_content", msgContent);
        // isFirstSubType chooses sub_type 1 when true and 2 otherwise. All four fields are sent as
        // the POST form body.
        params.put("sub_type", String.valueOf(isFirstSubType ? 1 : 2));
        params.put("to_user", String.valueOf(userId));
        params.put("local_id", localId);
        String url = msgCenterUrl + "/send_personal_message";
        return Observable.create(new NetRequest<>(SendBossMsgResult.class, Request.Method.POST, ApiConfig.appName, url, params));
    }

}
