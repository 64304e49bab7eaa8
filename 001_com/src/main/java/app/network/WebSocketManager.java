/*
 * Keeps four WebSocket connections (quotation, message, quote-live and news) in one lazily created
 * singleton, and opens each through the AsyncHttpClient default instance with a connect type from
 * 0 to 3. A shared Handler runs ten-second reconnect tasks after a failed attempt, and after a
 * close or end, which for some sockets must carry an error. Per-type "connecting" flags stop
 * attempts from overlapping. Each connect callback installs string, closed and end callbacks and
 * then sends a login frame. Incoming text goes out through RxBus, three PublishSubjects, the
 * SocketManager cache or the local message stores. Quotation topic subscriptions are kept in a map
 * so they can be sent again after each reconnect.
 */
package app.network;

import android.os.Handler;
import android.os.Looper;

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
import com.lanlenix.utils.ListUtils;
import com.lanlenix.utils.MsgJsonUtils;
import com.lanlenix.utils.NetworkUtils;
import com.lanlenix.utils.LoginCodeChecker;

import com.lanlenix.utils.RxBus;
import app.media.RecentStringCache;
import socket.SocketManager;
import socket.WebSocketListener2;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subjects.PublishSubject;
import com.lanlenix.utils.Logger;
import com.lanlenix.utils.SpUtils;
import com.lanlenix.utils.StringUtils;

public class WebSocketManager {
	/**
	 * The single shared instance. destroy() sets it back to null, so the next getInstance() builds
	 * a new manager, which runs init() again and reopens the message socket.
	 */
	private static WebSocketManager instance;

	private WebSocket quotationSocket;
	private WebSocket quoteLiveSocket;
	private WebSocket messageSocket;
	private WebSocket newsSocket;
	/**
	 * Set from the moment a connect request goes out until its callback runs. While it is set,
	 * connect() returns early, so repeated calls and reconnect tasks cannot open a second socket
	 * of the same type.
	 */
	private boolean quotationConnecting = false;
	private boolean messageConnecting = false;
	private boolean quoteLiveConnecting = false;
	private boolean newsConnecting = false;
	/**
	 * Bound to the looper of the thread that built the manager. Every reconnect task and the
	 * heartbeat timer run on it, and closeAll, closeQuotation and destroy clear all of its pending
	 * work at once.
	 */
	private Handler handler;

	private String quoterUrl;//行情websocket地址
	private String msgUrl;//消息websocket地址
	/**
	 * Runs work on the main thread: the cache writes, the RxBus posts for quotation frames and the
	 * alert dialog launch.
	 */
	private Handler mainHandler;
	private SocketManager cache;

	/**
	 * Maps each topic to the set of codes subscribed on the quotation socket. The map is kept
	 * while disconnected, so subscribeAll can send the codes again after login on a new
	 * connection.
	 */
	private Map<String, Set<String>> subscriptions;
	/**
	 * Belongs to the current quotation socket only. It is replaced on each successful connect and
	 * stopped in closeQuotationSocket.
	 */
	private RepeatingTimer heartbeat;

	/**
	 * Creates the instance on first use without locking. The constructor makes a new Handler(), so
	 * the first caller's thread decides which looper the reconnect tasks use.
	 */
	public static WebSocketManager getInstance() {
		if (instance == null) {
			instance = new WebSocketManager();
		}
		return instance;
	}

	private WebSocketManager() {
		init();
	}

	/**
	 * These are PublishSubjects, so subscribers only see items emitted after they subscribe and
	 * nothing is replayed.
	 */
	private PublishSubject<Msg> messageSubject;
	private PublishSubject<WssNewsData> newsSubject;
	private PublishSubject<String> quoteLiveSubject;

	public rx.Observable<Msg> getMessageSubjectStream() {
		return messageSubject;
	}

	public rx.Observable<String> getQuoteLiveSubjectStream() {
		return quoteLiveSubject;
	}

	public rx.Observable<WssNewsData> getNewsSubjectStream() {
		return newsSubject;
	}

	/**
	 * The subjects are created before connectMessage(), because the connect callbacks emit into
	 * them. URL loading is asynchronous and only fills the fallback addresses that are used after
	 * a failure.
	 */
	private void init() {
		quoteLiveSubject = PublishSubject.create();
		messageSubject = PublishSubject.create();
		newsSubject = PublishSubject.create();
		loadWebSocketUrls();

		handler = new Handler();
		mainHandler = new Handler(Looper.getMainLooper());
		cache = SocketManager.getInstance();
		subscriptions = new androidx.collection.ArrayMap<>();
		connectMessage();
	}

	public boolean isQuoteLiveConnected() {
		return quoteLiveSocket != null && quoteLiveSocket.isOpen();
	}

	/**
	 * Acts only while the socket is open. If the socket is null or already closed, a pending
	 * quoteLiveReconnect stays scheduled.
	 */
	public void closeQuoteLive() {
		if (isQuoteLiveConnected()) {
			quoteLiveSocket.close();
			quoteLiveSocket = null;
			handler.removeCallbacks(quoteLiveReconnect);
		}
	}

	/**
	 * 连接行情与消息
	 */
	public void connectAll() {
		if (!isQuotationConnected()) {
			connect(0);
		}
		if (!isMessageConnected()) {
			connect(1);
		}
	}

	public void connectQuotation() {
		if (!isQuotationConnected()) {
			connect(0);
		}
	}

	public void connectMessage() {
		if (!isMessageConnected()) {
			connect(1);
		}
	}

	public void connectQuoteLive() {
		if (!isQuoteLiveConnected()) {
			connect(2);
		}
	}

	public void connectNews() {
		if (!isNewsConnected()) {
			connect(3);
		}
	}

	/**
	 * Type 0 is quotation, 1 message, 2 quote-live and 3 news; any other value does nothing. Each
	 * branch returns early when its socket is already open or an attempt is already in flight, and
	 * only then sets the flag and sends the request.
	 */
	private void connect(int type) {
		if (type == 0) {
			if (isQuotationConnected()) {
				return;
			}
			if (quotationConnecting) {
				return;
			}
			quotationConnecting = true;
			// The device id is appended with "&", so quoteWsUrl is expected to already carry a
			// query string.
			AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.quoteWsUrl + "&device_id=" + ApiConfig.getDeviceId(), (String) null, quotationCallback);
		}
		if (type == 1) {
			if (isMessageConnected()) {
				return;
			}

			if (messageConnecting) {
				return;
			}

			// Without a token the message socket is not opened. Instead messageReconnect retries
			// every 10 s until a token is present.
			if (SpUtils.token.equals("")) {//无用户信息 不连接消息
				handler.postDelayed(messageReconnect, 10000);
				return;
			}

			messageConnecting = true;

			AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.msgWsUrl, (String) null, messageCallback);
		}

		if (type == 2) {
			if (isQuoteLiveConnected()) {
				return;
			}

			if (quoteLiveConnecting) {
				return;
			}

			quoteLiveConnecting = true;

			AsyncHttpClient.getDefaultInstance().websocket(ApiConfig.quoteLiveWsUrl, (String) null, quoteLiveCallback);
		}

		if (type == 3) {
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
	 * 关闭所有连接
	 */
	public void closeAll() {
		// removeCallbacksAndMessages(null) drops every pending reconnect and heartbeat task on the
		// shared handler, including the news socket's. The news socket itself is left open.
		handler.removeCallbacksAndMessages(null);
		if (isQuotationConnected()) {
			closeQuotationSocket();
		}
		if (isMessageConnected()) {
			closeMessage();
		}
		closeQuoteLive();
	}

	/**
	 * 关闭
	 */
	public void closeQuotation() {
		// Clears the pending tasks of every socket, not just quotation. A scheduled message
		// reconnect, for example, is cancelled too.
		handler.removeCallbacksAndMessages(null);
		if (isQuotationConnected()) {
			closeQuotationSocket();
		}
	}

	/**
	 * 销毁websocket
	 */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		if (isQuotationConnected()) {
			closeQuotationSocket();
		}
		if (isMessageConnected()) {
			closeMessage();
		}
		closeQuoteLive();
		// After this, getInstance() builds a new manager. The stored subscriptions and this
		// object's subjects go with the old instance, so observers of the old streams get nothing
		// more.
		instance = null;
	}

	/**
	 * 获取websoket地址
	 */
	private void loadWebSocketUrls() {
		// The reply can arrive after the first connect attempts. The two addresses only take
		// effect on a later failure: a timeout for quotation, or any failure for message.
		UserApi.getWebSocketUrl(new ApiCallback() {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					WebScoketUrlBean webSocketUrlBean = (WebScoketUrlBean) data;
					if (webSocketUrlBean.data != null && webSocketUrlBean.code == 0) {
						quoterUrl = webSocketUrlBean.data.quotertwebsocketurl;//行情地址
						msgUrl = webSocketUrlBean.data.msgwebsocketurl;//消息地址
					}
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		});
	}

	/**
	 * Creates and stores an empty set on first use. Calling unsubscribe or unsubscribeAll with an
	 * unknown topic therefore leaves an empty entry in the map.
	 */
	private Set<String> getTopicSet(String topic) {
		if (subscriptions.containsKey(topic)) {
			return subscriptions.get(topic);
		} else {
			Set<String> set = new androidx.collection.ArraySet<>();
			subscriptions.put(topic, set);
			return set;
		}
	}

	private Runnable quotationReconnect = new ReconnectTask(0);
	private Runnable messageReconnect = new ReconnectTask(1);
	private Runnable quoteLiveReconnect = new ReconnectTask(2);
	private Runnable newsReconnect = new ReconnectTask(3);

	/**
	 * Checks the network when it runs. If the network is available it calls connect(type), which
	 * may itself schedule another retry on failure. If not, it waits 10 s and tries again.
	 */
	private class ReconnectTask implements Runnable {
		int type;

		ReconnectTask(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			boolean isNetWork = NetworkUtils.isNetworkAvailable(SmmApplication.getInstance().getApplicationContext());
			if (isNetWork) {
				connect(type); // 重连websocket
			} else { // 无网络状态
				// Posts a new task rather than the field.
				// handler.removeCallbacks(messageReconnect) or removeCallbacks(quoteLiveReconnect)
				// does not cancel it; only removeCallbacksAndMessages(null) does.
				handler.postDelayed(new ReconnectTask(type), 10000);
			}
		}
	};

	private AsyncHttpClient.WebSocketConnectCallback quotationCallback = new AsyncHttpClient.WebSocketConnectCallback() {

		private void sendHeartbeat() {
			if (isQuotationConnected()) {
				quotationSocket.send("{\"cmd\":\"heartbeat\"}");
			}
		}

		// Acts only while the socket still reports open and schedules quotationReconnect in 10 s.
		// connect(0) returns early if the socket is still open when that task runs.
		private void onHeartbeatTimeout() {
			if (isQuotationConnected()) {
				log("websocketwebsocketQuo== 行情心跳超时，主动重连");
				handler.postDelayed(quotationReconnect, 10000);
			}
		}

		@Override
		public void onCompleted(Exception ex, WebSocket webSocket) {

			quotationConnecting = false;
			if (ex != null || webSocket == null || !webSocket.isOpen()) {
				log("websocketwebsocketQuo== 期货连接失败");

				// Only a TimeoutException switches quoteWsUrl to the server-supplied address, and
				// only once that address has loaded.
				if (ex != null && ex instanceof TimeoutException) {
					if (StringUtils.isNotEmpty(quoterUrl)) {

						ApiConfig.quoteWsUrl = quoterUrl;

					}

				}
				log("websocketwebsocketQuo== 开启期货自动重连~~~~~~~~~~~~~~");

				handler.postDelayed(quotationReconnect, 10000);
				return;
			}
			log("websocket==websocketQuo 期货连接成功");
			quotationSocket = webSocket;
			// Built with 60 s and 180 s values and the heartbeat frame, with sendHeartbeat and
			// onHeartbeatTimeout passed as its actions. Each successful heartbeat reply below
			// calls extendTimeout on it.
			heartbeat = new RepeatingTimer(handler, 60 * 1000, 180 * 1000, "{\"cmd\":\"heartbeat\"}", () -> sendHeartbeat(), () -> onHeartbeatTimeout());
			heartbeat.start();

			// Announces that type 0 is connected on RxBus before the login frame is sent.
			RxBus.getDefault().post(WsMsg.wsConnected(0));

			quotationSocket.setStringCallback(new WebSocket.StringCallback() {

				@Override
				public void onStringAvailable(final String message) {
					if (StringUtils.isNotEmpty(message)) {
						log("链接成功 websocketQuo 现货scoket " + message);

						try {
							// A reply such as {"cmd":"heartbeat","code":0} extends the timer and
							// returns, so it never reaches the cache or RxBus. Any other frame,
							// including a heartbeat with a non-zero code or text that is not JSON,
							// falls through to the main-thread post.
							JSONObject heartbeat_object = new JSONObject(message);
							if ("heartbeat".equals(heartbeat_object.optString("cmd"))) {
								int heartbeat_code = heartbeat_object.optInt("code");
								if (heartbeat_code == 0) {
									if (heartbeat != null) {
										heartbeat.extendTimeout();
									}
									return;
								}
							}
						} catch (JSONException ignored) {
						}

						mainHandler.post(new Runnable() {
							@Override
							public void run() {

								// The "webScoket_quo" key holds the latest quotation frame.
								cache.put("webScoket_quo", message);

								RxBus.getDefault().post(WsMsg.msg(0, message));
							}
						});
					}
				}
			});
			quotationSocket.setClosedCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("websocket==websocketQuo --closed");
					// Only a close that carries an exception posts wsClose and schedules a
					// reconnect. A close without one, such as from closeQuotationSocket, does
					// neither.
					if (ex != null) {
						log("websocket== websocketQuo行情 消息关闭连接出错：" + ex.getClass().getName());
						RxBus.getDefault().post(WsMsg.wsClose(0));

						log("websocketwebsocketQuo== 开启期货自动重连~~~~~~~~~~~~~~");
						handler.postDelayed(quotationReconnect, 10000);
					}
				}
			});
			quotationSocket.setEndCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("websocket==websocketQuo --end");
					if (ex != null) {
						log("websocketwebsocketQuo== 开启期货自动重连~~~~~~~~~~~~~~");
						handler.postDelayed(quotationReconnect, 10000);
					}
				}
			});

			// Sends the login with the current token, then replays the stored topics through
			// subscribeAll. Both go through sendQuotation, which sends only while the socket is
			// open.
			WebScoketQuotationLogin loginRequest = new WebScoketQuotationLogin("login", SpUtils.token);
			log("发送行情登录信息 websocketQuo" + new Gson().toJson(loginRequest));
			sendQuotation(new Gson().toJson(loginRequest));// 登录消息

			subscribeAll();

		}
	};

	private AsyncHttpClient.WebSocketConnectCallback messageCallback = new AsyncHttpClient.WebSocketConnectCallback() {

		@Override
		public void onCompleted(Exception ex, WebSocket webSocket) {
			messageConnecting = false;
			if (ex != null || webSocket == null || !webSocket.isOpen()) {
				ex.printStackTrace();
				log("商城  websocket  链接失败----:" + ex.getMessage());
				// On any failure the message address is replaced by the server-supplied one, once
				// that has loaded.
				if (StringUtils.isNotEmpty(msgUrl)) {

					ApiConfig.msgWsUrl = msgUrl;
				}
				handler.postDelayed(messageReconnect, 10000);
				return;
			}

			log("websocket== 消息连接成功");
			messageSocket = webSocket;

			messageSocket.setStringCallback(new WebSocket.StringCallback() {

				@Override
				public void onStringAvailable(final String message) {

					if (StringUtils.isNotEmpty(message)) {
						log("消息 成功  websocket== " + message);
						// The cache write is posted to the main thread, but dispatchMessage runs
						// right away on the socket callback thread. Any exception from it is
						// swallowed, so one bad frame does not break the callback.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								cache.put("webScoket_msg", message);

							}
						});

						try {

							dispatchMessage(message);

						} catch (Exception e) {

						}

					}

				}
			});

			messageSocket.setClosedCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("websocket== 消息关闭连接");
					if (ex != null) {
						log("websocket== 消息关闭连接出错：" + ex.getClass().getName());
					}
					// Unlike quotation, the message socket schedules a reconnect on every close or
					// end, with or without an error. closeMessage removes messageReconnect after
					// closing.
					handler.postDelayed(messageReconnect, 10000);
				}
			});
			messageSocket.setEndCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("websocket== 消息End连接");
					handler.postDelayed(messageReconnect, 10000);
				}
			});

			log("商城 发送用户登录信息－－－－－－－－－－");
			WebScoket_send_token tokenRequest = new WebScoket_send_token();
			WebScoket_send_token.WebScoket_send_token_data d_token = new WebScoket_send_token().new WebScoket_send_token_data(SpUtils.token);
			tokenRequest.data = d_token;
			sendMessage(new Gson().toJson(tokenRequest));// 登录消息

		}
	};

	private AsyncHttpClient.WebSocketConnectCallback newsCallback = new AsyncHttpClient.WebSocketConnectCallback() {

		@Override
		public void onCompleted(Exception ex, WebSocket webSocket) {
			newsConnecting = false;
			// A failed news attempt always retries after 10 s, and there is no fallback address.
			if (ex != null || webSocket == null || !webSocket.isOpen()) {
				handler.postDelayed(newsReconnect, 10000);
				return;
			}

			log("websocket== 新闻连接成功");
			newsSocket = webSocket;

			newsSocket.setStringCallback(new WebSocket.StringCallback() {

				@Override
				public void onStringAvailable(final String message) {
					if (StringUtils.isNotEmpty(message)) {
						// Only frames whose method parses to "BroadcastLive" are emitted. onNext
						// runs on the socket callback thread, not the main thread.
						String string = MsgJsonUtils.parseMethod(message);
						if ("BroadcastLive".equals(string)) {
							newsSubject.onNext(JsonUtils.fromJson(message, WssNewsData.class));
						}
					}

				}
			});
			newsSocket.setClosedCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					handler.postDelayed(newsReconnect, 10000);
				}
			});
			newsSocket.setEndCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("websocket== 消息End连接");
					handler.postDelayed(newsReconnect, 10000);
				}
			});

			sendNews(new Gson().toJson(new WssNewsLogin()));// 登录消息

		}
	};

	private AsyncHttpClient.WebSocketConnectCallback quoteLiveCallback = new AsyncHttpClient.WebSocketConnectCallback() {

		@Override
		public void onCompleted(Exception ex, WebSocket webSocket) {

			quoteLiveConnecting = false;
			if (ex != null || webSocket == null || !webSocket.isOpen()) {
				log("报价直播websocket  链接失败----");
				handler.postDelayed(quoteLiveReconnect, 10000);
				// "connect-error" goes into the same stream as server frames, so observers of the
				// quote-live stream also see failed attempts.
				quoteLiveSubject.onNext("connect-error");
				return;
			}
			log("报价直播websocket== 报价直播连接成功");
			quoteLiveSocket = webSocket;

			quoteLiveSocket.setStringCallback(new WebSocket.StringCallback() {

				@Override
				public void onStringAvailable(final String message) {
					if (StringUtils.isNotEmpty(message)) {
						log("报价直播websocket收到== " + message);
						quoteLiveSubject.onNext(message);
					}
				}
			});

			quoteLiveSocket.setClosedCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("报价直播 setClosedCallback  websocket== ");

					if (ex != null) {
						handler.postDelayed(quoteLiveReconnect, 10000);

					}
				}
			});
			quoteLiveSocket.setEndCallback(new CompletedCallback() {

				@Override
				public void onCompleted(Exception ex) {
					log("报价直播 setEndCallback  websocket== ");
					if (ex != null) {
						handler.postDelayed(quoteLiveReconnect, 10000);

					}
				}
			});

			// The login carries the token, a fixed client_type of "app" and the push token.
			sendQuoteLive("{\"cmd\":\"login\",\"data\":{\"token\":\"" + SpUtils.token + "\",\"client_type\":\"app\",\"device_token\":\"" + SmmApplication.getPushToken() + "\"}}");

		}
	};

	private void log(String message) {
		Logger.info(message);
	}

	/**
	 * Sends a logout frame first, then closes the socket, clears the field and removes any pending
	 * messageReconnect.
	 */
	public void closeMessage() {
		if (isMessageConnected()) {
			sendMessage("\"cmd\":\"logout\"");
			messageSocket.close();
			messageSocket = null;
			handler.removeCallbacks(messageReconnect);

		}
	}

	/**
	 * Stops the heartbeat before the logout and close. Unlike closeMessage, it leaves any pending
	 * quotationReconnect in place.
	 */
	public void closeQuotationSocket() {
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
	 * Logs the state on every call, and connect and sendMessage both call it.
	 */
	public boolean isMessageConnected() {
		Logger.info("websocket== 消息是否链接" + (messageSocket != null && messageSocket.isOpen()));
		return messageSocket != null && messageSocket.isOpen();
	}

	public boolean isNewsConnected() {
		return newsSocket != null && newsSocket.isOpen();
	}

	public boolean isQuotationConnected() {
		return quotationSocket != null && quotationSocket.isOpen();
	}

	/**
	 * Closes, then reconnects. connect(1) still returns early if an attempt is already in flight,
	 * and it schedules a retry if there is no token.
	 */
	public void reconnectMessage() {
		closeMessage();
		if (!isMessageConnected()) {
			connect(1);
		}
	}

	/**
	 * Each send method drops the text silently when its socket is not open. Nothing is queued.
	 */
	public void sendQuoteLive(String msg) {
		if (isQuoteLiveConnected()) {
			quoteLiveSocket.send(msg);
			log("报价直播 发送  websocket== " + msg);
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
	 * Sends the whole stored set for the topic as one joined list. A missing or empty set sends
	 * nothing.
	 */
	private void sendSubscribe(String topic) {
		Set<String> set = subscriptions.get(topic);
		if (set == null || set.isEmpty()) {
			return;
		}

		Logger.info("testws===Subscribe=" + topic + "-" + ListUtils.join(set));

		WsSubscribe subscribe = WsSubscribe.subscribe(topic, ListUtils.join(set));
		sendQuotation(new Gson().toJson(subscribe));
	}

	/**
	 * Stores the codes even while disconnected, so they go out on the next connect through
	 * subscribeAll. When connected, only the given list is sent. Example: subscribe("t",[a,b])
	 * then subscribe("t",[b,c]) leaves the set as {a,b,c}, and the second frame carries b,c.
	 */
	public void subscribe(String topic, List<String> list) {

		Logger.info("testws===Subscribe=" + topic + "-" + ListUtils.join(list));

		if (ListUtils.isEmpty(list)) {
			return;
		}
		Set<String> set = getTopicSet(topic);
		set.addAll(list);

		if (isQuotationConnected()) {
			WsSubscribe subscribe = WsSubscribe.subscribe(topic, ListUtils.join(list));
			sendQuotation(new Gson().toJson(subscribe));
		}

	}

	/**
	 * Always removes the codes from the set, and sends the unsubscribe frame only when connected.
	 * While disconnected, the removed codes are simply not sent again on reconnect.
	 */
	public void unsubscribe(String topic, List<String> list) {

		Logger.info("testws===Unsubscribe=" + topic + "-" + ListUtils.join(list));

		if (ListUtils.isEmpty(list)) {
			return;
		}
		Set<String> set = getTopicSet(topic);
		set.removeAll(list);

		if (isQuotationConnected()) {
			WsSubscribe subscribe = WsSubscribe.unsubscribe(topic, ListUtils.join(list));
			sendQuotation(new Gson().toJson(subscribe));
		}
	}

	/**
	 * Sends one unsubscribe frame for every stored code, but only when connected. It then clears
	 * the set either way.
	 */
	public void unsubscribeAll(String topic) {
		Set<String> set = getTopicSet(topic);

		Logger.info("testws===Unsubscribe=" + topic + "-" + ListUtils.join(set));

		if (set.isEmpty()) {
			return;
		}

		if (isQuotationConnected()) {
			WsSubscribe subscribe = WsSubscribe.unsubscribe(topic, ListUtils.join(set));
			sendQuotation(new Gson().toJson(subscribe));
		}

		set.clear();
	}

	/**
	 * Sends the six known topics in a fixed order. Codes stored under any other topic key are not
	 * sent again.
	 */
	private void subscribeAll() {
		if (isQuotationConnected()) {
			sendSubscribe(WsSubscribe.CURRENT);
			sendSubscribe(WsSubscribe.CURRENT_SIMPLE);
			sendSubscribe(WsSubscribe.TICK);
			sendSubscribe(WsSubscribe.TIMELINE);
			sendSubscribe(WsSubscribe.TIMELINE_NEW);
			sendSubscribe(WsSubscribe.SPOTTRADE);
		}
	}

	/**
	 * Branches on the parsed cmd. "login" passes codes 10021 and 10028 to LoginCodeChecker,
	 * "notice" updates the stores and unread counts, and "transmit" does nothing.
	 */
	private void dispatchMessage(String json) throws Exception {
		String msgType = MsgJsonUtils.parseCmd(json);
		if (StringUtils.isNotEmpty(msgType)) {
			if ("login".equals(msgType)) {// 登录
				BaseEntity entity = (BaseEntity) MsgJsonUtils.parseWsData(json, msgType);
				if (entity != null) {
					if (entity.code == 10021 || entity.code == 10028) {
						LoginCodeChecker.handleErrorCode(entity);
					}
				}
			} else if ("notice".equals(msgType)) {// 消息
				final WsNoticeData noticeData = (WsNoticeData) MsgJsonUtils.parseWsData(json, msgType);
				Logger.infoTagged("websocket-notice", json);//消息日志
				if (noticeData != null) {
					// msg_type 6 is a conversation message. Types 1 to 4 add to the unread count
					// unless that type is open in MyMessageActivity. Types 5, 7, 8 and 9 always
					// add to it. Type 11 shows an alert dialog.
					int msg_type = noticeData.msg_head.msg_type;
					if (msg_type == 6) {// 老板中心消息
						int msgUniqueId;//唯一标识

						// The conversation key is the other party. Example: if user 42 sends to 7,
						// the key is 7; if 7 sends to 42, the key is also 7.
						if (noticeData.msg_head.sender_uid == UserInfoManager.INS().getUserId()) {
							msgUniqueId = noticeData.msg_head.uid;//收件人
						} else {
							msgUniqueId = noticeData.msg_head.sender_uid;//发件人
						}

						// An existing conversation gets the latest time and preview text;
						// otherwise a new one is created with them.
						GaldeRenMessBase data = GaldeRenMessManager.getData(msgUniqueId);
						if (data == null) {
							data = new GaldeRenMessBase();
							data.userId = msgUniqueId;
							data.time = noticeData.msg_head.msg_time;
							data.message = MsgJsonUtils.msgPreviewText(noticeData.msg_head.sub_type, noticeData.msg_body);
							GaldeRenMessManager.add(data);
						} else {
							data.time = noticeData.msg_head.msg_time;
							data.message = MsgJsonUtils.msgPreviewText(noticeData.msg_head.sub_type, noticeData.msg_body);
							GaldeRenMessManager.update(data);
						}
						Msg msg = new Msg();
						msg.setMsg_id(noticeData.msg_head.msg_id);
						msg.setUserid(noticeData.msg_head.uid);
						msg.setSender_uid(noticeData.msg_head.sender_uid);
						msg.setMsg_type(noticeData.msg_head.msg_type);
						msg.setSub_type(noticeData.msg_head.sub_type);
						msg.setMsg_time(noticeData.msg_head.msg_time);
						msg.setMsg_timeview(noticeData.msg_head.msg_timeview);
						msg.setMsg_content(noticeData.msg_body);

						// Stored first, then emitted on messageSubject on the socket callback
						// thread.
						BossSellDBManager.insertOrReplaceMsgs(msg);
						messageSubject.onNext(msg);

						// The unread count rises only for messages from another user whose chat is
						// not currently open in ChatActivity.
						if (noticeData.msg_head.sender_uid != UserInfoManager.INS().getUserId() && noticeData.msg_head.sender_uid != ChatActivity.currentFriendId) {
							UnreadMsgSizeManager.INS().addOneMsg(msg_type);
						}
					} else if ((msg_type == 1 || msg_type == 2 || msg_type == 3 || msg_type == 4) && msg_type != MyMessageActivity.currentMsgType) {
						UnreadMsgSizeManager.INS().addOneMsg(msg_type);
					}

					if (msg_type == 5 || msg_type == 7 || msg_type == 8 || msg_type == 9) {
						UnreadMsgSizeManager.INS().addOneMsg(msg_type);
					}

					if (msg_type == 11) {
						// The dialog is launched only when addUnique accepts the msg_id text, and
						// it runs on the main thread.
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
			} else if ("transmit".equals(msgType)) {//转发消息

			}
		}
	}

	// Names the other callers use for the same jobs; listeners are kept by SocketManager.
	public void disconnectQuotation() { closeQuotation(); }
	/**
	 * disconnect closes the quotation socket and then the quote-live socket.
	 */
	public void disconnect() { closeQuotation(); closeQuoteLive(); }
	public void reconnect() { connectQuotation(); }
	// The live room's socket.
	public void connect() { connectQuoteLive(); }
	public void send(String msg) { sendQuoteLive(msg); }
	public rx.Observable<String> observeMessages() { return quoteLiveSubject; }
	public void restartMessage() { reconnectMessage(); }
	public rx.Observable<WssNewsData> newsObservable() { return newsSubject; }
	/**
	 * Listener registration goes to the SocketManager cache and does not affect the sockets held
	 * here.
	 */
	public void addListener(String key, WebSocketListener2 listener) { cache.addListener(key, listener); }
	public void removeListener(String key, WebSocketListener2 listener) { cache.removeListener(key, listener); }
}
