package socket;

import com.lanlenix.model.WebScoket.WebscoketQuoClosingBean;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.MsgJsonUtils;

import java.util.List;

import rx.functions.Action1;
import websocket.SocketUtils;

/**
 * The ticks of an instrument on the quote socket, for listeners of the WebSocketListener2 kind
 * (same topic and key as websocket.SocketUtils).
 */
public class TickSocketClient {

    public static final TickSocketClient INSTANCE = new TickSocketClient();

    private static final String KEY = "webScoket_quo";

    public WebSocketListener2 subscribe(String itemId, Action1<WebscoketQuoClosingBean> callback) {
        WebSocketListener2 listener = (key, msg) -> {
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

    public void resubscribe(String topic, String itemId) {
        SocketUtils.INSTANCE.resubscribe(topic, itemId);
    }

    public void unsubscribe(WebSocketListener2 listener, List<String> itemIds) {
        SocketManager.getInstance().removeListener(KEY, listener);
        app.network.WebSocketManager.getInstance().unsubscribe(WsSubscribe.TICK, itemIds);
    }
}
