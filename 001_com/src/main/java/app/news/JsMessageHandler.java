package app.news;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanlenix.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 与原生之间的消息通道：页面以 smmbridge.postMessage('{"handler":..,"data":..,"callbackId":..}')
 * 调用注册的 handler（只接受 isInternalUrl 的页面），原生经 callHandler 调用页面的 smmbridge_receive。
 */
public class JsMessageHandler extends WebViewClient {

    public interface Callback {
        void reply(Object data);
    }

    public interface Handler {
        void handle(String handler, Object data, Callback callback);
    }

    /** 收到没有注册 handler 的消息时得到通知。 */
    public interface Listener {
        void onUnhandled(String handler, Object data);
    }

    public WebView webView;
    public Listener listener;
    public String pageUrl;
    public Map<String, Handler> handlers = new HashMap<>();
    /**
     * Callbacks of native calls waiting for the page's reply, keyed by their id. Access is
     * synchronized because postMessage runs on the WebView's JavaBridge thread.
     */
    public Map<String, Callback> pending = new HashMap<>();
    /**
     * Incremented under the pending lock, so ids are unique within one instance.
     */
    public int nextId;

    public JsMessageHandler(WebView webView, Listener listener) {
        this.webView = webView;
        this.listener = listener;
        // Exposes this object to the page as window.smmbridge; its @JavascriptInterface methods
        // run on the JavaBridge thread, not the main thread.
        webView.addJavascriptInterface(this, "smmbridge");
    }

    public void registerHandler(String name, Handler handler) {
        handlers.put(name, handler);
    }

    public boolean isInternalUrl(String url) {
        return url != null && url.startsWith("file://");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Stored for the check in postMessage; if this client is not set on the WebView, pageUrl
        // stays null and every message is dropped.
        pageUrl = url;
        super.onPageStarted(view, url, favicon);
    }

    @JavascriptInterface
    public void postMessage(String message) {
        if (!isInternalUrl(pageUrl)) {
            return;
        }
        JsonObject msg = JsonParser.parseString(message).getAsJsonObject();
        JsonElement data = msg.has("data") ? msg.get("data") : new JsonObject();
        // A primitive is passed on as its string, an object or array as JSON text, and missing
        // data as "{}".
        Object payload = data.isJsonPrimitive() ? data.getAsString() : data.toString();
        if (msg.has("responseId")) {
            Callback callback;
            synchronized (pending) {
                callback = pending.remove(msg.get("responseId").getAsString());
            }
            if (callback != null) {
                callback.reply(payload);
            }
            return;
        }
        String name = msg.get("handler").getAsString();
        String callbackId = msg.has("callbackId") ? msg.get("callbackId").getAsString() : null;
        Handler handler = handlers.get(name);
        if (handler != null) {
            // The reply goes back with the page's callbackId as its responseId so the page can
            // match it; without a callbackId the handler gets a null callback.
            handler.handle(name, payload, callbackId == null ? null : reply -> send("responseId", callbackId, null, reply));
        } else if (listener != null) {
            listener.onUnhandled(name, payload);
        }
    }

    public void callHandler(String handler, Object payload, Callback callback) {
        String callbackId = null;
        if (callback != null) {
            synchronized (pending) {
                // For example, the first call that has a callback uses the id native_1.
                callbackId = "native_" + (++nextId);
                pending.put(callbackId, callback);
            }
        }
        send("callbackId", callbackId, handler, payload);
    }

    private void send(String idKey, String id, String handler, Object payload) {
        JsonObject msg = new JsonObject();
        if (handler != null) {
            msg.addProperty("handler", handler);
        }
        if (id != null) {
            msg.addProperty(idKey, id);
        }
        if (payload != null) {
            // The payload is serialized by JsonUtils and parsed back so it is embedded as a JSON
            // value rather than as a quoted string.
            msg.add("data", JsonParser.parseString(JsonUtils.toJson(payload)));
        }
        String script = "window.smmbridge_receive && smmbridge_receive(" + msg + ")";
        // evaluateJavascript must run on the main thread, and this method can be reached from the
        // JavaBridge thread.
        new android.os.Handler(Looper.getMainLooper()).post(() -> webView.evaluateJavascript(script, null));
    }
}
