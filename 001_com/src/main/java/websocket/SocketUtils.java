package websocket;

import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.MsgJsonUtils;

import java.util.Collections;
import java.util.List;

import app.network.WebSocketManager;
import rx.functions.Action1;
import socket.SocketManager;
import socket.WebSocketListener;

/**
 * The trades (ticks) of an instrument pushed on the quote socket: follows them and hands each to
 * a callback.
 */
public class SocketUtils {

    public static final SocketUtils INSTANCE = new SocketUtils();

    /** Quote socket messages are put under this key (see WebSocketManager). */
    private static final String KEY = "webScoket_quo";

    public WebSocketListener subscribeTick(String itemId, Action1<WebscoketQuoClosingBean> callback) {
        WebSocketListener listener = (key, msg) -> {
            String text = String.valueOf(msg);
            if (WsSubscribe.TICK.equals(MsgJsonUtils.parseCmd(text))) {
                WebscoketQuoClosingBean bean = JsonUtils.fromJson(text, WebscoketQuoClosingBean.class);
                if (bean != null && bean.publishdata != null) {
                    callback.call(bean);
                }
            }
        };
        SocketManager.getInstance().addListener(KEY, listener);
        resubscribe(WsSubscribe.TICK, itemId);
        return listener;
    }

    /** Follows only this instrument under the topic. */
    public void resubscribe(String topic, String itemId) {
        WebSocketManager.getInstance().unsubscribeAll(topic);
        WebSocketManager.getInstance().subscribe(topic, Collections.singletonList(itemId));
    }

    public void unsubscribeTick(WebSocketListener listener, List<String> itemIds) {
        SocketManager.getInstance().removeListener(KEY, listener);
        WebSocketManager.getInstance().unsubscribe(WsSubscribe.TICK, itemIds);
    }
}
