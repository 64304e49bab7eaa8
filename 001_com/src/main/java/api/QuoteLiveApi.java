/*
 * Live quote room client. It sends chat and room messages and switches room status. It also reads
 * room lists, room auth, message history and recorded videos. Sends use POST with a form map and
 * reads use GET with query strings. Every method returns an observable wrapping a NetRequest
 * tagged with ApiConfig.appName, so nothing is sent before subscription.
 */
package api;

import app.network.ApiConfig;

import androidx.collection.ArrayMap;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.LiveRoomAuth;
import com.lanlenix.model.found.LiveRooms;
import com.lanlenix.model.found.SendMsgResult;
import com.lanlenix.model.found.galderen.SendBossMsgResult;
import com.lanlenix.model.information.LiveHistoryList;

import java.util.Map;

import rx.Observable;

public class QuoteLiveApi {

    public static final String quoteLiveUrl = ApiConfig.baseUrl + "/quotelivecenter";

    public static Observable<SendBossMsgResult> sendChatToAnchor(long id){
        Map<String, String> params = new ArrayMap<>();
        // Only the message id is posted, under msg_id.
        params.put("msg_id", String.valueOf(id));

        String url = quoteLiveUrl + "/chat_to_anchor";
        return Observable.create(new NetRequest<>(SendBossMsgResult.class, Request.Method.POST, ApiConfig.appName, url, params));
    }

    public static Observable<LiveHistoryList> fetchLiveHistory(long id, int page, int limit) {
        // id is sent as room_id; page and limit are passed through unchanged.
        String url = quoteLiveUrl + "/v2/video_list?page=" + page + "&room_id=" + id + "&limit=" + limit;
        return Observable.create(new NetRequest<>(LiveHistoryList.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    public static Observable<LiveMsgs> fetchLiveMessages(long room_id, int number, String offset_time, String start_date, String end_date) {
        // offset_time is sent as msg_time, together with the date range strings, all unencoded.
        // Dates containing spaces or reserved characters must therefore be encoded by the caller.
        String url = quoteLiveUrl + "/messages?number=" + number + "&room_id=" + room_id
                + "&msg_time=" + offset_time + "&start_date=" + start_date + "&end_date=" + end_date;
        return Observable.create(new NetRequest<>(LiveMsgs.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    public static Observable<LiveRoomAuth> fetchLiveRoomAuth(long id) {
        String url = quoteLiveUrl + "/live_room_auth?room_id=" + id;

        return Observable.create(new NetRequest<>(LiveRoomAuth.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    public static Observable<LiveRooms> fetchLiveRooms() {
        // Requests a single page with limit 10000, so the whole quote_live room list arrives in
        // one response.
        String url = quoteLiveUrl + "/live_room_list?page=1&limit=10000&filter_type=quote_live";
        return Observable.create(new NetRequest<>(LiveRooms.class, Request.Method.GET, ApiConfig.appName, url, null));
    }

    /**
     * Every argument becomes a form field; msgType, subType and roomId are converted to text.
     */
    public static Observable<SendMsgResult> sendLiveMessage(int msgType, int subType, String localId, long roomId, String msgContent) {
        Map<String, String> params = new ArrayMap<>();
        params.put("msg_type", String.valueOf(msgType));
        params.put("sub_type", String.valueOf(subType));
        params.put("local_id", localId);
        params.put("room_id", String.valueOf(roomId));
        params.put("msg_content", msgContent);
        String url = quoteLiveUrl + "/sendmessage";
        return Observable.create(new NetRequest<>(SendMsgResult.class, Request.Method.POST, ApiConfig.appName, url, params));
    }

    public static Observable<BaseEntity> switchLiveStatus(long roomId,int custom_status){
        Map<String, String> params = new ArrayMap<>();
        params.put("room_id", String.valueOf(roomId));
        // custom_status is sent exactly as passed, next to the room id, as a POST form field.
        params.put("custom_status", String.valueOf(custom_status));
        String url = quoteLiveUrl + "/switch_status";
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, ApiConfig.appName, url, params));
    }
}
