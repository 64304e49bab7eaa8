/*
 * Describes one event: ws holds a WS_* code (0 to 3) and type a TYPE_* code (0 to 2). The three
 * static factories build each event, and only msg() fills the text, so close and connected events
 * leave msg null.
 */
package com.lanlenix.model.rxbus;

public class WsMsg {
    public static final int WS_QUO = 0;
    public static final int WS_MSG = 1;
    public static final int WS_LIVE = 2;
    public static final int WS_NEWS = 3;

    public static final int TYPE_CONNECTED = 0;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_MSG = 2;

    /**
     * No code is validated; a factory stores whatever int it gets. A bare new WsMsg() leaves ws
     * and type at 0, which reads as WS_QUO and TYPE_CONNECTED.
     */
    public int ws;
    public int type;
    public String msg;


    public static WsMsg wsClose(int ws){
        WsMsg wsMsg = new WsMsg();
        wsMsg.ws = ws;
        wsMsg.type = TYPE_CLOSE;
        return wsMsg;
    }

    public static WsMsg wsConnected(int ws){
        WsMsg wsMsg = new WsMsg();
        wsMsg.ws = ws;
        wsMsg.type = TYPE_CONNECTED;
        return wsMsg;
    }

    public static WsMsg msg(int ws , String msg){
        WsMsg wsMsg = new WsMsg();
        wsMsg.ws = ws;
        wsMsg.type = TYPE_MSG;
        wsMsg.msg = msg;
        return wsMsg;
    }
}
