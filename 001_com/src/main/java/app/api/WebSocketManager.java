/*
 * Keeps up to four WebSocket channels open (quotation, message, quote-live and news), numbered 0
 * to 3 in connectChannel, and reconnects each one 10 seconds after it fails or closes. Each
 * connect callback stores the opened socket, installs its string, closed and end callbacks, then
 * sends a login frame. Quotation frames are cached and posted to RxBus on the main thread. Message
 * frames go through dispatchMessage, which updates conversation storage and unread counts.
 * Quote-live and news frames are pushed into PublishSubjects. The quotation channel also runs a
 * heartbeat timer, and after each quotation login it replays the product ids recorded in the
 * subscriptions map.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;
import com.lanlenix.base.SmmApplication;
import com.lanlenix.found.activity.ChatActivity;
import com.lanlenix.mine.activity.my.MyMessageActivity;
import com.lanlenix.model.BaseEntity;
import com.lanlenix.model.WebScoket.WebScoketQuotationLogin;
import com.lanlenix.model.WebScoket.WebScoket_send_token;
import com.lanlenix.model.WebScoket.WsSubscribe;
import com.lanlenix.model.WebScoket.WssNewsData;
import com.lanlenix.model.WebScoket.WssNewsLogin;
import com.lanlenix.model.WebScoketUrlBean;
import com.lanlenix.model.found.galderen.GaldeRenMessBase;
import com.lanlenix.model.found.galderen.Msg;
import com.lanlenix.model.found.galderen.WsNoticeData;
import com.lanlenix.model.greendao.GaldeRenMessManager;
import com.lanlenix.model.greendao.BossSellDBManager;
import com.lanlenix.model.manager.UnreadMsgSizeManager;
import com.lanlenix.model.manager.UserInfoManager;
import com.lanlenix.model.rxbus.WsMsg;
import com.lanlenix.quotation.other.QuotationAlertChangeDialog;
import com.lanlenix.utils.JsonUtils;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.MsgJsonUtils;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.LoginCodeChecker;
import com.lanlenix.utils.StringUtils;
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.RxBus;
import app.util.RecentStringCache;
import socket.SocketManager;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subjects.PublishSubject;
import com.lanlenix.utils.SpUtils;

/**
 * Callers normally reach the shared manager through getInstance, but the constructor is public and
 * connects the message channel at once.
 */
public class WebSocketManager {

    /**
     * Set lazily by getInstance and cleared by destroy; the check and the assignment are not
     * synchronized.
     */
    public static WebSocketManager instance;

    /**
     * Maps each topic to the product ids subscribed under it. The map is kept while disconnected,
     * so resubscribeAll can send it again after the next quotation login.
     */
    public Map<String, Set<String>> subscriptions;

    /**
     * Filled by loadServerUrls only on a response with code 0. After a failed connect they
     * overwrite ApiConfig's URLs, so the next retry uses the address the server supplied.
     */
    public String quoterUrl;
    public String msgUrl;

    /**
     * Belongs only to the quotation channel. It is replaced on every successful quotation connect
     * and stopped and nulled in closeQuotation.
     */
    public CountdownTimer heartbeat;

    /**
     * Receives the latest raw quotation payload under "webScoket_quo" and the latest message
     * payload under "webScoket_msg".
     */
    public SocketManager cache;

    /**
     * mainHandler runs work on the main looper. workerHandler is built with new Handler(), so it
     * is bound to the looper of the thread that constructs the manager. Every reconnect task runs
     * on workerHandler, and the heartbeat timer is given it too.
     */
    public Handler mainHandler;
    public Handler workerHandler;

    /**
     * Each field is non-null only after its channel opened. The is...Connected methods check for
     * null and then isOpen.
     */
    public WebSocket quotationSocket;
    public WebSocket messageSocket;
    public WebSocket quoteLiveSocket;
    public WebSocket newsSocket;

    /**
     * These subjects do not replay, so a subscriber only sees items emitted after it subscribes.
     * Items are emitted on the socket callback thread.
     */
    public PublishSubject<Msg> msgSubject;
    public PublishSubject<WssNewsData> newsSubject;
    public PublishSubject<String> quoteLiveSubject;

    /**
     * Each flag is set just before the async connect and cleared first in its callback. While it
     * is true, connectChannel ignores further attempts for that channel.
     */
    public boolean quotationConnecting = false;
    public boolean messageConnecting = false;
    public boolean quoteLiveConnecting = false;
    public boolean newsConnecting = false;


    /**
     * There is one fixed runnable per channel (0 quotation, 1 message, 2 quote-live, 3 news), so
     * removeCallbacks can cancel a specific channel's pending retry.
     */
    public Runnable quotationReconnect = new ReconnectTask(0);
    public Runnable messageReconnect = new ReconnectTask(1);
    public Runnable quoteLiveReconnect = new ReconnectTask(2);
    public Runnable newsReconnect = new ReconnectTask(3);

    /**
     * On failure it schedules a retry. On success it starts the heartbeat, wires the frame
     * handlers, logs in and replays the subscriptions.
     */
    public AsyncHttpClient.WebSocketConnectCallback quotationCallback = new AsyncHttpClient.WebSocketConnectCallback() {


        @Override
        public void onCompleted(Exception e, WebSocket webSocket) {
            // The flag is cleared before anything else, so the retry scheduled below is not
            // blocked by it.
            quotationConnecting = false;

            if(e != null || webSocket == null || ! webSocket.isOpen()){
                printLog("websocketwebsocketQuo== 期货连接失败");
                // Only a timeout switches ApiConfig.quoteWsUrl to the server-supplied quoterUrl;
                // other errors keep the current URL.
                if (e != null && e instanceof TimeoutException) {
                    if (StringUtils.isNotEmpty(quoterUrl)) {
                        ApiConfig.quoteWsUrl = quoterUrl;
                    }
                }
                printLog("websocketwebsocketQuo== 开启期货自动重连~~~~~~~~~~~~~~");
                // ReconnectTask checks the network first and keeps retrying every 10 seconds while
                // it is down.
                workerHandler.postDelayed(quotationReconnect, 10 * 1000);
            } else {
                printLog("websocket==websocketQuo 期货连接成功");

                // Stored before the login is sent, because sendQuotation drops frames unless
                // isQuotationConnected sees this socket open.
                quotationSocket = webSocket;

                // Stops the timer left from an earlier connection, so two timers never drive the
                // same channel.
                if (heartbeat != null) {
                    heartbeat.stop();
                }
                // The timer gets workerHandler, 60000 and 180000 ms, the heartbeat payload,
                // sendHeartbeat and reconnectOnTimeout as its two actions. Heartbeat replies below
                // call resetTimeout on it.
                heartbeat = new CountdownTimer(workerHandler, 60 * 1000, 180 * 1000, "{\"cmd\":\"heartbeat\"}", () -> sendHeartbeat(), () -> reconnectOnTimeout());
                heartbeat.start();

                // Tells RxBus listeners that channel 0 is connected.
                RxBus.getDefault().post(WsMsg.wsConnected(0));

                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(final String msg) {
                        if (StringUtils.isNotEmpty(msg)) {
                            printLog("链接成功 websocketQuo 现货scoket " + msg);
                            // A heartbeat reply with code 0 only resets the timer and is not
                            // forwarded. Any other JSON, and any text that fails to parse, falls
                            // through to the broadcast below.
                            try {
                                JSONObject jsonObject = new JSONObject(msg);
                                String data = jsonObject.optString("cmd");
                                if ("heartbeat".equals(data) && jsonObject.optInt("code") == 0) {
                                    if (null != heartbeat) {
                                        heartbeat.resetTimeout();
                                    }
                                    return;
                                }

                            } catch (JSONException e) {
                            }

                            // The cache write and the RxBus post happen on the main thread, in
                            // that order.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cache.put("webScoket_quo", msg);
                                    RxBus.getDefault().post(WsMsg.msg(0, msg));
                                }
                            });
                        }
                    }
                });

                webSocket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        printLog("websocket==websocketQuo --closed");
                        // Only a close that carries an exception announces wsClose and schedules a
                        // retry. A close reported with no exception schedules nothing.
                        if (e != null) {
                            printLog("websocket== websocketQuo行情 消息关闭连接出错：" + e.getClass().getName());
                            RxBus.getDefault().post(WsMsg.wsClose(0));
                            printLog("websocketwebsocketQuo== 开启期货自动重连~~~~~~~~~~~~~~");
                            workerHandler.postDelayed(quotationReconnect, 10 * 1000);
                        }
                    }
                });

                webSocket.setEndCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {

                        printLog("websocket==websocketQuo --end");
                        if (e != null) {
                            printLog("websocketwebsocketQuo== 开启期货自动重连~~~~~~~~~~~~~~");
                            workerHandler.postDelayed(quotationReconnect, 10 * 1000);
                        }
                    }
                });

                // 行情登录
                WebScoketQuotationLogin quotationLogin = new WebScoketQuotationLogin("login", SpUtils.token);
                printLog("发送行情登录信息 websocketQuo");
                // The login frame is sent now. resubscribeAll is posted to the main looper, so the
                // subscribe frames follow the login.
                sendQuotation(new Gson().toJson(quotationLogin));
                mainHandler.post(() -> resubscribeAll());
            }
        }
    };

    /**
     * Unlike the other channels, a failed connect also emits "connect-error" to quoteLiveSubject,
     * so its subscribers can react.
     */
    public AsyncHttpClient.WebSocketConnectCallback quoteLiveCallback = new AsyncHttpClient.WebSocketConnectCallback() {
        @Override
        public void onCompleted(Exception e, WebSocket webSocket) {
            quoteLiveConnecting = false;

            if(e!=null|| webSocket==null|| !webSocket.isOpen()){
                printLog("报价直播websocket  链接失败----");
                workerHandler.postDelayed(quoteLiveReconnect, 10 * 1000);
                quoteLiveSubject.onNext("connect-error");
            } else{
                printLog("报价直播websocket== 报价直播连接成功");

                quoteLiveSocket =  webSocket;
                // Every non-empty frame goes to subscribers as the raw string. It is not parsed or
                // cached.
                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String msg) {
                        if (StringUtils.isNotEmpty(msg)){
                            printLog("报价直播websocket收到== " + msg);
                            quoteLiveSubject.onNext(msg);
                        }
                    }
                });

                // Both the closed and end callbacks retry only when the library reports an
                // exception.
                webSocket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        printLog("报价直播 setClosedCallback  websocket== ");
                        if(ex!=null) {
                            workerHandler.postDelayed(quoteLiveReconnect, 10 * 1000);
                        }
                    }
                });

                webSocket.setEndCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception ex) {
                        printLog("报价直播 setEndCallback  websocket== ");
                        if(ex!=null) {
                            workerHandler.postDelayed(quoteLiveReconnect, 10 * 1000);
                        }
                    }
                });

                // The login is built by string concatenation. It carries the stored token,
                // client_type "app" and the push token as device_token.
                String jsons = "{\"cmd\":\"login\",\"data\":{\"token\":\"" + SpUtils.token + "\",\"client_type\":\"app\",\"device_token\":\"" + SmmApplication.getPushToken() + "\"}}";
                sendQuoteLive(jsons);
            }

        }
    };


    /**
     * It requires a non-empty token, because connectChannel(1) will not start this connect without
     * one. It logs in with that token right after opening.
     */
    public AsyncHttpClient.WebSocketConnectCallback messageCallback = new AsyncHttpClient.WebSocketConnectCallback() {
        @Override
        public void onCompleted(Exception e, WebSocket webSocket) {
            messageConnecting = false;

            if(e != null|| webSocket == null|| ! webSocket.isOpen()) {
                if (e != null) {
                    e.printStackTrace();
                }
                printLog("商城  websocket  链接失败----:" + (e != null ? e.getMessage() : null));
                // Any failure, not only a timeout, switches ApiConfig.msgWsUrl to msgUrl when the
                // server supplied one.
                if (StringUtils.isNotEmpty(msgUrl)) {
                    ApiConfig.msgWsUrl=msgUrl;
                }
                workerHandler.postDelayed(messageReconnect, 10 * 1000);
            } else{
                printLog("websocket== 消息连接成功");

                messageSocket =  webSocket;

                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String msg) {
                        if (StringUtils.isNotEmpty(msg)) {
                            printLog("消息 成功  websocket== " + msg);
                            // Only the cache write is posted to the main thread. dispatchMessage
                            // runs on the socket callback thread, and its exceptions are swallowed
                            // so one bad frame does not stop later ones.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cache.put("webScoket_msg", msg);
                                }
                            });
                            try {
                                dispatchMessage(msg);
                            } catch (Exception e) {
                            }
                        }
                    }
                });

                // Here any close, clean or not, schedules a retry. The end callback below does the
                // same.
                webSocket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        printLog("websocket== 消息关闭连接");
                        if (e != null) {
                            printLog("websocket== 消息关闭连接出错：" + e.getClass().getName());
                        }
                        workerHandler.postDelayed(messageReconnect, 10 * 1000);
                    }
                });

                webSocket.setEndCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        printLog("websocket== 消息End连接");
                        workerHandler.postDelayed(messageReconnect, 10 * 1000);
                    }
                });

                //用户登录
                printLog("商城 发送用户登录信息－－－－－－－－－");

                // The nested data object has to be created through an enclosing
                // WebScoket_send_token instance, so a second one is built just for that.
                WebScoket_send_token token = new WebScoket_send_token();
                token.data = new WebScoket_send_token().new WebScoket_send_token_data(SpUtils.token);
                sendMessage(new Gson().toJson(token));
            }

        }
    };

    /**
     * A failed connect retries without logging. Once open, only frames whose method is
     * "BroadcastLive" are parsed and emitted; all others are dropped.
     */
    public AsyncHttpClient.WebSocketConnectCallback newsCallback = new AsyncHttpClient.WebSocketConnectCallback() {
        @Override
        public void onCompleted(Exception e, WebSocket webSocket) {
            newsConnecting = false;

            if(e != null|| webSocket == null|| ! webSocket.isOpen()) {
                workerHandler.postDelayed(newsReconnect, 10 * 1000);
            } else{
                printLog("websocket== 新闻连接成功");

                newsSocket =  webSocket;

                webSocket.setStringCallback(new WebSocket.StringCallback() {
                    @Override
                    public void onStringAvailable(String msg) {
                        if(StringUtils.isNotEmpty(msg)) {
                            if ("BroadcastLive".equals(MsgJsonUtils.parseMethod(msg))) {
                                WssNewsData data = JsonUtils.fromJson(msg, WssNewsData.class);
                                newsSubject.onNext(data);
                            }
                        }
                    }
                });

                // Both close paths always retry. closeNews clears these callbacks before closing,
                // so a deliberate close does not reopen the socket.
                webSocket.setClosedCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        workerHandler.postDelayed(newsReconnect, 10 * 1000);
                    }
                });

                webSocket.setEndCallback(new CompletedCallback() {
                    @Override
                    public void onCompleted(Exception e) {
                        printLog("websocket== 消息End连接");
                        workerHandler.postDelayed(newsReconnect, 10 * 1000);
                    }
                });

                // The login frame is a default-constructed WssNewsLogin, so no token is included.
                sendNews(new Gson().toJson(new WssNewsLogin()));
            }
        }
    };

    /**
     * Creates the manager on first use; after destroy, the next call builds a fresh one with empty
     * subscriptions.
     */
    public static WebSocketManager getInstance() {
        if (instance == null) {
            instance = new WebSocketManager();
        }
        return instance;
    }

    public WebSocketManager() {
        init();
    }

    /**
     * The order matters. The handlers and the subscriptions map must exist before connectMessage,
     * because connectChannel(1) posts messageReconnect when there is no token. loadServerUrls is
     * async, so the URL fields may still be null when the first connect fails.
     */
    public final void init() {
        quoteLiveSubject = PublishSubject.create();
        msgSubject = PublishSubject.create();
        newsSubject = PublishSubject.create();

        loadServerUrls();

        workerHandler = new Handler();
        mainHandler = new Handler(Looper.getMainLooper());

        cache = SocketManager.getInstance();

        subscriptions = new ArrayMap<>();
        connectMessage();
    }

    /**
     * Responses that are null, lack data or have a non-zero code are ignored, and errors are
     * dropped, so quoterUrl and msgUrl stay null.
     */
    public final void loadServerUrls() {
        AppApi.getWebSocketUrl(new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    WebScoketUrlBean bean = (WebScoketUrlBean) o;
                    if (bean.data != null && bean.code == 0) {
                        quoterUrl = ((WebScoketUrlBean) o).data.quotertwebsocketurl;
                        msgUrl = ((WebScoketUrlBean) o).data.msgwebsocketurl;
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Covers only the quotation and message channels. Quote-live and news need connectQuoteLive
     * and connectNews.
     */
    public void connectAll() {
        if (!isQuotationConnected()) {
            connectChannel(0);
        }
        if (!isMessageConnected()) {
            connectChannel(1);
        }
    }

    public void connectQuoteLive() {
        if(!isQuoteLiveConnected()) {
            connectChannel(2);
        }
    }

    public void connectQuotation() {
        if (!isQuotationConnected()) {
            connectChannel(0);
        }
    }

    /**
     * 新闻通知
     */
    public void connectNews() {
        if (!isNewsConnected()) {
            connectChannel(3);
        }
    }

    public void connectMessage() {
        if (!isMessageConnected()) {
            connectChannel(1);
        }
    }

    /**
     * For each channel it returns early if the socket is already open or a connect is in flight.
     * Otherwise it sets the connecting flag and starts the async connect. The quotation URL gets
     * the device id appended with "&", so ApiConfig.quoteWsUrl must already contain a query
     * string.
     */
    public final void connectChannel(int channel) {
        if (channel == 0) {
            if (isQuotationConnected()) {
                return;
            }
            if (quotationConnecting) {
                return;
            }

            quotationConnecting = true;
            AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.quoteWsUrl + "&device_id=" + ApiConfig.getDeviceId(), (String) null, quotationCallback);
        }
        if (channel == 1) {
            if (isMessageConnected()) {
                return;
            }
            if (messageConnecting) {
                return;
            }

            // SpUtils.token must be non-null here. An empty token means no login yet, so the
            // channel checks again every 10 seconds until one appears.
            if (SpUtils.token.equals("")) {
                workerHandler.postDelayed(messageReconnect, 10 * 1000);
                return;
            }

            messageConnecting = true;

            AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.msgWsUrl, (String) null, messageCallback);
        }
        if (channel == 2) {
            if(isQuoteLiveConnected()) {
                return;
            }

            if(quoteLiveConnecting) {
                return;
            }

            quoteLiveConnecting = true;

            AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.quoteLiveWsUrl, (String) null, quoteLiveCallback);
        }

        if (channel == 3) {
            if (isNewsConnected()) {
                return;
            }

            if (newsConnecting) {
                return;
            }

            newsConnecting = true;

            AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.newsWsUrl, (String) null, newsCallback);
        }
    }

    /**
     * Runs on workerHandler. While the network is down it reposts a new instance every 10 seconds.
     * Those new instances are not the field runnables, so removeCallbacks with a field does not
     * cancel them; only removeCallbacksAndMessages(null) does.
     */
    public class ReconnectTask implements Runnable {

        public int channel;

        public ReconnectTask(int channel) {
            this.channel = channel;
        }

        @Override
        public void run() {
            Context ctx = SmmApplication.getInstance().getApplicationContext();
            if (NetworkUtils.isNetworkAvailable(ctx)) {
                // 重连
                connectChannel(channel);
            } else {
                workerHandler.postDelayed(new ReconnectTask(channel), 10 * 1000);
            }
        }
    }

    /**
     * Replays six fixed topics. Ids stored under any other topic name stay in the map but are not
     * sent again after a reconnect.
     */
    public final void resubscribeAll() {
        if (!isQuotationConnected()) {
            return;
        }

        resubscribe(WsSubscribe.CURRENT);
        resubscribe(WsSubscribe.CURRENT_SIMPLE);
        resubscribe(WsSubscribe.TICK);
        resubscribe(WsSubscribe.TIMELINE);
        resubscribe(WsSubscribe.TIMELINE_NEW);
        resubscribe(WsSubscribe.SPOTTRADE);
    }

    /**
     * Sends one subscribe frame per topic with every stored id joined, for example ids {a, b}
     * under TICK become a single TICK frame for both.
     */
    public final void resubscribe(String topic) {
        final Set<String> subscribes = subscriptions.get(topic);
        if (subscribes == null || subscribes.isEmpty()) {
            return;
        }

        Logger.info("testws===Subscribe="+topic+"-"+ListUtils.join(subscribes));

        WsSubscribe ws = WsSubscribe.subscribe(topic, ListUtils.join(subscribes));
        sendQuotation(new Gson().toJson(ws));
    }

    /**
     * Each send method drops the frame when its channel is not open; nothing is queued.
     */
    public void sendQuoteLive(String msg) {
        if(isQuoteLiveConnected()) {
            quoteLiveSocket.send(msg);
            printLog("报价直播 发送  websocket== " + msg);
        }
    }

    public void sendMessage(String msg) {
        if (isMessageConnected()) {
            messageSocket.send(msg);
        }
    }
    public void sendNews(String msg) {
        if (isNewsConnected()) {
            newsSocket.send(msg);
        }
    }
    public void sendQuotation(String msg) {
        if (isQuotationConnected()) {
            quotationSocket.send(msg);
        }
    }

    /**
     * @param topic      话题 = kind
     * @param productIds 品种id
     */
    public void subscribe(String topic, List<String> productIds) {
        // The topic and ids are logged before the empty check, so empty calls are logged too.
        Logger.info("testws===Subscribe="+topic+"-"+ListUtils.join(productIds));
        if (ListUtils.isEmpty(productIds)) {
            return;
        }

        // The ids are recorded even while disconnected, and resubscribeAll sends them after the
        // next quotation login. Only the ids passed in are sent now. For example, with {a} stored,
        // subscribe([b]) leaves {a, b} stored and sends a frame for b alone.
        Set<String> subscribes = getSubscriptionSet(topic);
        subscribes.addAll(productIds);

        if (isQuotationConnected()) {
            WsSubscribe ws = WsSubscribe.subscribe(topic, ListUtils.join(productIds));
            sendQuotation(new Gson().toJson(ws));
        }
    }

    /**
     * @param topic      话题 = kind
     * @param productIds 品种id
     */
    public void unsubscribe(String topic, List<String> productIds) {
        Logger.info("testws===Unsubscribe="+topic+"-"+ListUtils.join(productIds));
        if (ListUtils.isEmpty(productIds)) {
            return;
        }

        // The ids are removed from the stored set in any case. When the channel is closed no frame
        // is sent, and the removed ids are simply not replayed later.
        Set<String> subscribes = getSubscriptionSet(topic);
        subscribes.removeAll(productIds);

        if (isQuotationConnected()) {
            WsSubscribe ws = WsSubscribe.unsubscribe(topic, ListUtils.join(productIds));
            sendQuotation(new Gson().toJson(ws));
        }
    }

    /**
     * 退出当前话题的订阅。
     * @param topic 话题
     */
    public void unsubscribeAll(String topic) {
        // For a topic never used before, this creates and stores an empty set and then returns.
        Set<String> subscribes = getSubscriptionSet(topic);
        Logger.info("testws===Unsubscribe="+topic+"-"+ListUtils.join(subscribes));

        if (subscribes.isEmpty()) {
            return;
        }

        if (isQuotationConnected()) {
            WsSubscribe ws = WsSubscribe.unsubscribe(topic, ListUtils.join(subscribes));
            sendQuotation(new Gson().toJson(ws));
        }

        // The set is cleared even when the channel is closed and no unsubscribe frame went out.
        subscribes.clear();
    }

    /**
     * Each of these checks treats a null socket and a socket that is no longer open the same way.
     */
    public boolean isQuoteLiveConnected(){
        return null != quoteLiveSocket && quoteLiveSocket.isOpen();
    }

    public boolean isMessageConnected() {
        // Logs the result on every call, including the calls from the send and connect paths.
        Logger.info("websocket== 消息是否链接"+(null != messageSocket && messageSocket.isOpen()));
        return null != messageSocket && messageSocket.isOpen();
    }

    public boolean isNewsConnected() {
        return null != newsSocket && newsSocket.isOpen();
    }

    public boolean isQuotationConnected() {
        return null != quotationSocket && quotationSocket.isOpen();
    }

    /**
     * Called by the heartbeat timer; it sends nothing while the quotation socket is closed.
     */
    private void sendHeartbeat() {
        if (isQuotationConnected()) {
            quotationSocket.send("{\"cmd\":\"heartbeat\"}");
        }
    }

    /**
     * Called by the heartbeat timer. If the socket still looks open, closeQuotation stops the
     * timer and nulls the socket, then a retry runs 10 seconds later and opens a new connection.
     */
    private void reconnectOnTimeout() {
        if (isQuotationConnected()) {
            printLog("websocketwebsocketQuo== 行情心跳超时，主动重连");
            closeQuotation();
            workerHandler.postDelayed(quotationReconnect, 10 * 1000);
        }
    }

    /**
     * Returns the live set stored in the map, creating and storing an empty one for an unknown
     * topic, so whatever the caller adds or removes changes the stored subscriptions.
     */
    public final Set<String> getSubscriptionSet(String topic) {
        Set<String> subscribes;
        if (subscriptions.containsKey(topic)) {
            subscribes = subscriptions.get(topic);
        } else {
            subscribes = new ArraySet<>();
            subscriptions.put(topic, subscribes);
        }
        return subscribes;
    }

    /**
     * An empty cmd and "transmit" are ignored. For login, only the two listed codes are passed to
     * LoginCodeChecker.
     */
    public final void dispatchMessage(final String msg) throws Exception {
        // Both the command and the payload are read by MsgJsonUtils. The payload is cast to the
        // class that matches the command.
        final String cmd = MsgJsonUtils.parseCmd(msg);
        if (!StringUtils.isNotEmpty(cmd)) {
            return;
        }
        if ("transmit".equals(cmd)) {
            // transmit 消息不做处理
        } else if ("login".equals(cmd)) {
            BaseEntity resp = (BaseEntity) MsgJsonUtils.parseWsData(msg, cmd);
            if (resp != null) {
                int code = resp.code;
                if (code == 10021 || code == 10028) {
                    LoginCodeChecker.handleErrorCode(resp);
                }
            }
        } else if ("notice".equals(cmd)) {
            // For a notice, a single frame can take more than one of the branches below, depending
            // on msg_type.
            final WsNoticeData noticeData = (WsNoticeData) MsgJsonUtils.parseWsData(msg, cmd);
            GaldeRenMessBase entity;
            Logger.infoTagged("websocket-notice", msg);
            if (noticeData != null) {
                // Type 6 is a one-to-one message. The conversation key is the other party. Say the
                // user is 7: a message from 7 to 12 has sender 7, so the key is the recipient uid
                // 12; a message from 12 to 7 has sender 12, so the key is 12. Both land in
                // conversation 12.
                if (noticeData.msg_head.msg_type == 6) {

                    int id;
                    if (noticeData.msg_head.sender_uid == UserInfoManager.INS().getUserId()) {
                        id = noticeData.msg_head.uid;
                    } else {
                        id = noticeData.msg_head.sender_uid;
                    }
                    // Upserts the conversation summary with the latest time and a preview text
                    // built from sub_type and the body.
                    entity = GaldeRenMessManager.getData(id);
                    if (entity == null) {
                        entity = new GaldeRenMessBase();
                        entity.userId = id;
                        entity.time = noticeData.msg_head.msg_time;
                        entity.message = MsgJsonUtils.msgPreviewText(noticeData.msg_head.sub_type, noticeData.msg_body);
                        GaldeRenMessManager.add(entity);

                    } else {
                        entity.time = noticeData.msg_head.msg_time;
                        entity.message = MsgJsonUtils.msgPreviewText(noticeData.msg_head.sub_type, noticeData.msg_body);
                        GaldeRenMessManager.update(entity);
                    }

                    // The full message is stored before it is emitted, so subscribers to
                    // msgSubject can read it back from storage.
                    Msg message = new Msg();
                    message.setMsg_id(noticeData.msg_head.msg_id);
                    message.setUserid(noticeData.msg_head.uid);
                    message.setSender_uid(noticeData.msg_head.sender_uid);
                    message.setMsg_type(noticeData.msg_head.msg_type);
                    message.setSub_type(noticeData.msg_head.sub_type);
                    message.setMsg_time(noticeData.msg_head.msg_time);
                    message.setMsg_timeview(noticeData.msg_head.msg_timeview);
                    message.setMsg_content(noticeData.msg_body);
                    BossSellDBManager.insertOrReplaceMsgs(message);

                    msgSubject.onNext(message);

                    // The unread count grows only for messages from someone else that are not from
                    // the friend whose chat is open.
                    if (noticeData.msg_head.sender_uid != UserInfoManager.INS().getUserId() && noticeData.msg_head.sender_uid != ChatActivity.currentFriendId) {
                        UnreadMsgSizeManager.INS().addOneMsg(noticeData.msg_head.msg_type);
                    }
                }

                // Types 1 to 4 count as unread unless MyMessageActivity is currently showing that
                // same type.
                if (noticeData.msg_head.msg_type == 1 || noticeData.msg_head.msg_type == 2 || noticeData.msg_head.msg_type == 3 || noticeData.msg_head.msg_type == 4) {
                    if (noticeData.msg_head.msg_type != MyMessageActivity.currentMsgType) {
                        UnreadMsgSizeManager.INS().addOneMsg(noticeData.msg_head.msg_type);
                    }
                }


                // Types 5, 7, 8 and 9 always count as unread. Type 6 is counted above, and other
                // types change no count.
                if (noticeData.msg_head.msg_type == 5 || noticeData.msg_head.msg_type == 7 || noticeData.msg_head.msg_type == 8 || noticeData.msg_head.msg_type == 9) {
                    UnreadMsgSizeManager.INS().addOneMsg(noticeData.msg_head.msg_type);
                }

                if (noticeData.msg_head.msg_type == 11) {
                    // Deduplicated by msg_id, so a repeated type-11 notice opens the dialog only
                    // the first time. The launch is posted to the main thread.
                    if (RecentStringCache.getInstance().addUnique(noticeData.msg_head.msg_id + "")) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                QuotationAlertChangeDialog.launch(SmmApplication.getInstance(), noticeData.msg_body);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Pending retries are removed first, so none reopens a socket after shutdown. The quotation,
     * message, quote-live and news sockets are closed, then the singleton is cleared.
     */
    public void destroy() {
        // This cancels every task pending on workerHandler, including retries that ReconnectTask
        // reposted while the network was down.
        workerHandler.removeCallbacksAndMessages(null);

        if (isQuotationConnected()) {
            closeQuotation();
        }
        if (isMessageConnected()) {
            closeMessage();
        }
        closeQuoteLive();
        closeNews();

        // Later getInstance calls build a new manager. Its subscription map starts empty, so
        // nothing from this one is replayed.
        instance = null;
    }

    /**
     * The callbacks are detached before close, so the news close handlers do not schedule
     * newsReconnect.
     */
    private void closeNews() {
        if (isNewsConnected()) {
            newsSocket.setClosedCallback(null);
            newsSocket.setEndCallback(null);
            newsSocket.close();
            newsSocket = null;
        }
    }

    /**
     * The heartbeat is stopped first, so its timeout cannot fire on this socket. The logout is
     * sent before close because sendQuotation needs the socket open. The closed and end callbacks
     * stay attached.
     */
    public void closeQuotation() {
        if (isQuotationConnected()) {
            if (heartbeat != null) {
                heartbeat.stop();
                heartbeat = null;
            }
            sendQuotation("\"cmd\":\"logout\"");
            quotationSocket.close();
            quotationSocket = null;
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears pending work for every channel on workerHandler, not
     * only quotation retries.
     */
    public void disconnectQuotation() {
        workerHandler.removeCallbacksAndMessages(null);

        if (isQuotationConnected()) {
            closeQuotation();
        }
    }

    /**
     * Closes the same sockets as destroy but keeps the singleton, so subscriptions survive and
     * connectAll can reopen.
     */
    public void disconnectAll() {
        workerHandler.removeCallbacksAndMessages(null);

        if (isQuotationConnected()) {
            closeQuotation();
        }
        if (isMessageConnected()) {
            closeMessage();
        }
        closeQuoteLive();
        closeNews();
    }

    /**
     * The logout goes out while the socket is open. Only the field runnable messageReconnect is
     * removed afterwards; retries reposted by ReconnectTask stay pending.
     */
    public void closeMessage() {
        if (isMessageConnected()) {
            sendMessage("\"cmd\":\"logout\"");
            messageSocket.close();
            messageSocket = null;
            workerHandler.removeCallbacks(messageReconnect);
        }
    }

    /**
     * No logout is sent on this channel. The closed and end callbacks stay attached, and only the
     * field runnable quoteLiveReconnect is removed.
     */
    public void closeQuoteLive() {
        if(isQuoteLiveConnected()) {
            quoteLiveSocket.close();
            quoteLiveSocket = null;
            workerHandler.removeCallbacks(quoteLiveReconnect);
        }
    }


    /**
     * Every log line in the manager goes through here to Logger.info.
     */
    public final void printLog(String msg) {
        Logger.info(msg);
    }

    /**
     * The subjects are returned typed as Observable, so callers see streams to subscribe to rather
     * than subjects to emit into.
     */
    public Observable<Msg> msgObservable() {
        return msgSubject;
    }

    public Observable<String> quoteLiveObservable() {
        return quoteLiveSubject;
    }

    public Observable<WssNewsData> newsObservable() {
        return newsSubject;
    }

    /**
     * closeMessage nulls the socket, so connectChannel(1) is reached, though it still returns if
     * messageConnecting is set or the token is empty.
     */
    public void restartMessage() {
        closeMessage();
        if (!isMessageConnected()) {
            connectChannel(1);
        }
    }

}
