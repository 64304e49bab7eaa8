/*
 * Builds message center queries from msg_type, limit and either a cursor or a keyword. Each query
 * is sent as a GET to the messagesnew endpoint, and replies are parsed as MsgListresult.
 */
package com.lanlenix.api;

import com.lanlenix.model.msg.MsgListresult;

import java.util.HashMap;

import app.network.ApiCallback;
import app.network.ApiConfig;
import app.network.NetworkHelper;
import com.android.volley.Request;

/**
 * The message center lists of the user's message screens: after a cursor, or matching a keyword.
 */
public class MessageApi extends NetworkHelper {

    private static void list(String query, ApiCallback callback) {
        sendStringRequest(MsgListresult.class, Request.Method.GET, ApiConfig.appName, app.api2.MessageApi.messageBaseUrl + "/messagesnew?" + query, new HashMap<>(), callback);
    }

    public static void getMessages(int limit, String cursor, int msgType, ApiCallback callback) {
        // The cursor is appended without encoding. For example, limit 20, cursor "" and type 1
        // give "msg_type=1&cursor=&limit=20".
        list("msg_type=" + msgType + "&cursor=" + cursor + "&limit=" + limit, callback);
    }

    public static void getMessageList(int limit, String keyword, int msgType, ApiCallback callback) {
        // Only the keyword is encoded here, and getNewMessages sends this same query.
        list("msg_type=" + msgType + "&keyword=" + android.net.Uri.encode(keyword) + "&limit=" + limit, callback);
    }

    public static void getNewMessages(int limit, String keyword, int msgType, ApiCallback callback) {
        getMessageList(limit, keyword, msgType, callback);
    }
}
