/*
 * Builds requests to the live quote center through BaseApi.request and returns Observables: one
 * reads a page of a room's messages by query parameters, the other sends a message by form post.
 */
package com.lanlenix.api.found;

import com.lanlenix.model.found.LiveMsgs;
import com.lanlenix.model.found.SendMsgResult;

import app.api.BaseApi;
import app.http.HttpClient;
import rx.Observable;

/**
 * Messages of a live room, in its anchor ("live") or audience ("chat") channel.
 */
public class LiveApi extends BaseApi {

    /**
     * Computed once at class load from platformUrl.
     */
    public static final String quoteLiveUrl = app.api.ApiConfig.platformUrl + "/quotelivecenter";

    /** Messages after lastMsgTime ("0": the newest page). */
    public static Observable<LiveMsgs> getMessages(long roomId, int limit, String lastMsgTime, String channel) {
        return request(HttpClient.get(quoteLiveUrl + "/messages").addParam("room_id", roomId)
                .addParam("limit", limit).addParam("msg_time", lastMsgTime).addParam("channel", channel), LiveMsgs.class);
    }

    public static Observable<SendMsgResult> sendMessage(String localId, long roomId, String content) {
        // Values go in the POST form body, unlike getMessages, whose values are query parameters.
        return request(HttpClient.post(quoteLiveUrl + "/sendmessage").addField("local_id", localId)
                .addField("room_id", roomId).addField("msg_content", content), SendMsgResult.class);
    }
}
