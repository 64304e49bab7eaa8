/*
 * Builds RxJava Observables for message-centre endpoints under platformUrl plus /msgcenter. It
 * covers listing messages, unread counts, marking messages read in bulk, by sender or singly,
 * fetching chat history and sending a personal message. Each method concatenates its URL, wraps it
 * with ApiConfig.appName in a NetRequest typed to the expected result class, and returns
 * Observable.create over it. No call is made until a subscriber arrives, and every subscriber gets
 * its own run of that same request object.
 */
package app.api2;

import api.NetRequest;

import androidx.collection.ArrayMap;

import app.api.ApiConfig;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.galderen.BossMsg;
import com.lanlenix.model.found.galderen.SendBossMsgResult;
import com.lanlenix.model.found.express.UnreadCount;
import com.lanlenix.model.msg.MsgListresult;

import java.util.Map;

import rx.Observable;

/**
 * 消息中心相关接口
 */
public class MessageApi {

    public static final String messageBaseUrl = ApiConfig.platformUrl + "/msgcenter";

    /**
     * 获取消息中心列表数据
     */
    public static Observable<MsgListresult> getMessages(String msgType, int page, int limit) {
        // Values are appended without URL encoding, so msgType must already be safe to place in a
        // query string.
        String url = messageBaseUrl + "/messagesnew" + "?msg_type=" + msgType + "&page=" + page + "&limit=" + limit;
        NetRequest<MsgListresult> request = new NetRequest<>(MsgListresult.class, 0, ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<UnreadCount> getUnreadCount(String subType) {
        // msg_type is fixed to 3 here, and only the subtype varies per call.
        String url = messageBaseUrl + "/unread_count_filter_by_subtype?msg_type=3&sub_type=" + subType;
        NetRequest<UnreadCount> request = new NetRequest<>(UnreadCount.class, 0, ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<BaseEntity> setAllRead() {
        String url = messageBaseUrl + "/messages/all/setread";
        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1, ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<BaseEntity> setReadBySender(int senderUid) {
        // Same path as setAllRead, narrowed by query parameters to a single sender, with msg_type
        // fixed to 6.
        String url = messageBaseUrl + "/messages/all/setread" + "?msg_type=6&sender_uid=" + senderUid + "&client_type=android";
        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1, ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    public static Observable<BaseEntity> setMessageRead(long id) {
        // The numeric id becomes a path segment, e.g. id 15 gives
        // /messages/15/setread?client_type=android.
        String url = messageBaseUrl + "/messages" + "/" + id + "/setread" + "?client_type=android";
        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1, ApiConfig.appName, url, null);
        return Observable.create(request);
    }
    /**
     * Same as setMessageRead, but the message is addressed by a string key placed in the path
     * exactly as given.
     */
    public static Observable<BaseEntity> setMessageReadByKey(String key) {
        String url = messageBaseUrl + "/messages" + "/" + key + "/setread" + "?client_type=android";
        NetRequest<BaseEntity> request = new NetRequest<>(BaseEntity.class, 1, ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    /**
     * @param senderUid sender_uid	消息发送方 user_id
     * @param msgTime   msg_time
     */
    public static Observable<BossMsg> getChatInfo(int limit, int senderUid, long msgTime) {
        // limit goes out under the query name number, not limit, and msgTime is appended
        // unchanged.
        String url = messageBaseUrl + "/chatinfo" + "?number=" + limit + "&sender_uid=" + senderUid + "&msg_time=" + msgTime;
        NetRequest<BossMsg> request = new NetRequest<>(BossMsg.class, 0, ApiConfig.appName, url, null);
        return Observable.create(request);
    }

    /**
     * @param to_user    接收方UserID
     * @param local_id   闪聊本地消息标识
     * @param is_privite 是否私聊
     */
    public static Observable<SendBossMsgResult> sendPersonalMessage(int to_user, String local_id, String msg_content, boolean is_privite) {
        String url = messageBaseUrl + "/send_personal_message";
        // Unlike the other methods in this class, this one sends its values in a parameter map
        // rather than in the URL.
        Map<String, String> param = new ArrayMap<>();
        param.put("msg_content", msg_content);
        // is_privite true maps to sub_type 1 and false to 2.
        param.put("sub_type", String.valueOf(is_privite?1:2));
        param.put("to_user", String.valueOf(to_user));
        param.put("local_id", local_id);

        NetRequest<SendBossMsgResult> request = new NetRequest<>(SendBossMsgResult.class, 1, ApiConfig.appName, url, param);
        return Observable.create(request);
    }

}
