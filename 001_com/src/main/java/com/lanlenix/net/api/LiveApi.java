/*
 * Each method wraps one NetRequest in Observable.create, so nothing is sent until the observable
 * is subscribed, and each subscription sends it again. The meeting room calls share meetingUrl,
 * with the action appended; GETs pass null params and POSTs pass a map of strings. The room info
 * call builds its own url from the room id.
 */
package com.lanlenix.net.api;

import com.android.volley.Request;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.card.CardInMeetingRoomBean;
import com.lanlenix.model.found.LiveRoomInfo;

import java.util.HashMap;
import java.util.Map;

import api.NetRequest;
import app.network.ApiConfig;
import rx.Observable;

/**
 * The card meeting room (join by password, the room the user is in, messages, exit) and the info
 * of a live room.
 */
public class LiveApi {

    public static final String meetingUrl = ApiConfig.baseUrl + "/cardcenter/assembly/";

    public static Observable<CardInMeetingRoomBean> getInMeetingRoom() {
        return Observable.create(new NetRequest<>(CardInMeetingRoomBean.class, Request.Method.GET, meetingUrl + "in_room", null));
    }

    public static Observable<CardInMeetingRoomBean> joinMeetingRoom(int password) {
        Map<String, String> params = new HashMap<>();
        // Sent as decimal text, so 1234 becomes "1234"; a typed "0123" parsed to int is sent as
        // "123".
        params.put("password", String.valueOf(password));
        return Observable.create(new NetRequest<>(CardInMeetingRoomBean.class, Request.Method.POST, meetingUrl + "join", params));
    }

    public static Observable<BaseEntity> sendMeetingMsg(int roomId, String content) {
        Map<String, String> params = new HashMap<>();
        // The room id goes to the server as assembly_id, as in exitMeetingRoom.
        params.put("assembly_id", String.valueOf(roomId));
        params.put("content", content);
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, meetingUrl + "send_msg", params));
    }

    public static Observable<BaseEntity> exitMeetingRoom(int roomId) {
        Map<String, String> params = new HashMap<>();
        params.put("assembly_id", String.valueOf(roomId));
        return Observable.create(new NetRequest<>(BaseEntity.class, Request.Method.POST, meetingUrl + "exit", params));
    }

    public static Observable<LiveRoomInfo> getRoomInfo(long roomId) {
        // The room id goes in the path, so 42 requests /quotelivecenter/v3/room/42 under baseUrl.
        return Observable.create(new NetRequest<>(LiveRoomInfo.class, Request.Method.GET, ApiConfig.baseUrl + "/quotelivecenter/v3/room/" + roomId, null));
    }
}
