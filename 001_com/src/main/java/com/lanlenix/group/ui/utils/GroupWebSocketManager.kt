/*
 * Keeps one shared WebSocket to the group message server. Incoming JSON frames become Message
 * objects, which are published with connection state through two RxJava PublishSubjects. Every
 * connection path first passes checkGroupAvailable, which uses the cached groupAuth flag or a
 * database count of groups; when that check fails, closeNoGroup tears the socket down and disables
 * reconnection. A main-looper Handler runs both the heartbeat and the reconnect timer, whose delay
 * backs off exponentially. Socket close and failure callbacks, and an optional ConnectivityManager
 * callback, feed into scheduleReconnect while reconnectEnabled is set.
 */
package com.lanlenix.group.ui.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.lanlenix.base.SmmApplication
import com.lanlenix.group.database.SmmGroupDataBase
import com.lanlenix.group.model.Message
import com.lanlenix.group.model.MessageSocketBean
import com.lanlenix.model.manager.UserInfoManager
import com.lanlenix.utils.JsonUtils
import com.lanlenix.utils.SpUtils
import constants.UrlConstants
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import rx.Observable
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

/**
 * Private constructor: the single instance comes from getInstance or getInstance2 in the companion
 * object.
 */
class GroupWebSocketManager private constructor() {
    /**
     * Set to true as soon as connect starts, before the handshake finishes, so it means connecting
     * or open; cleared on close, failure and closeNoGroup.
     */
    private var connected = false
    private var webSocket: WebSocket? = null
    private var client: OkHttpClient? = null
    /**
     * Gates scheduleReconnect and the network onAvailable path; close(false) and closeNoGroup
     * clear it, while socket close and failure callbacks set it back to true.
     */
    private var reconnectEnabled = false

    /**
     * Incremented by each scheduleReconnect and reset only by stopReconnectTimer, which runs when
     * a socket opens or when closeNoGroup runs; it drives both the backoff delay and the onFailure
     * retry limit.
     */
    private var reconnectAttempts = 0
    private var url: String = UrlConstants.groupMessageUri
    /**
     * Hot subjects: subscribers receive only events emitted after they subscribe.
     */
    private val messageSubject = PublishSubject.create<Message>()
    private val connectionSubject = PublishSubject.create<Boolean>()
    private var networkCallback: NetworkCallback? = null
    private val baseDelay: Long = 1000
    private val maxDelay: Long = 10000 // 最大延迟10s
    private val maxRetries = 10 // 最大尝试次数
    /**
     * Three states: true skips the database check, false blocks every connection attempt, and null
     * falls back to counting stored groups.
     */
    private var groupAuth: Boolean? = null
    private val heartbeatInterval: Long = 5000 // 心跳间隔5s
    private val connectTimeout: Long = 5000

    /**
     * Heartbeat and reconnect runnables run on the main thread through this handler, while OkHttp
     * listener callbacks arrive on OkHttp's own threads.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val heartbeatRunnable = Runnable { this.sendHeartbeat() }
    private val noopRunnable = Runnable { }
    private var closed = true


    /**
     * 关闭群消息
     */
    fun close(retry: Boolean) {
        Log.d(
            "webSocket-group",
            "调用关闭群消息"
        )
        // retry=true leaves reconnection enabled, so a later network-available event or tryConnect
        // can restart the socket.
        reconnectEnabled = retry
        closed = true

        // 1001 and 1000 are the standard WebSocket going-away and normal-closure codes; the
        // listener's onClosed reconnects on any code other than 1000.
        if (retry) {
            webSocket?.close(1001, "")
        } else {
            // Logout must be sent before connected is cleared, because sendLogout returns early
            // when isConnected is false.
            sendLogout()
            webSocket?.close(1000, "")
        }
        // With the reference cleared, later onClosed or onFailure events for this socket see a
        // null current socket, so they are handled only while reconnectEnabled is true.
        clearWebSocket()
        connected = false
        stopHeartbeat()
        cancelReconnectTimer()
    }

    /**
     * Same subjects as the properties below, exposed with nullable element types.
     */
    fun getConnectionSubject(): Observable<Boolean?> {
        return connectionSubject
    }

    fun getMessageSubject(): Observable<Message?> {
        return messageSubject
    }

    val messageObservable: Observable<Message> get() = messageSubject
    val connectionObservable: Observable<Boolean> get() = connectionSubject

    /**
     * 发起连接
     */
    fun initConnection() {
        if (!checkGroupAvailable("init")) {
            closeNoGroup("init")
            return
        }
        connect()
    }

    fun isConnected(): Boolean {
        Log.d("webSocket-group", "群是否链接-$connected")
        return connected
    }

    /**
     * 处理消息
     */
    private fun messageHandle(result: String) {
        Log.d(
            "webSocket-group",
            "收到消息--$this---$result"
        )
        // Frames are decoded to a generic map; only the cmd values msg and heartbeat are acted on,
        // and any other frame is ignored.
        val data = JsonUtils.fromJson(result, Map::class.java)
        if (data != null && data["cmd"] == "msg") {
            // The response object is re-serialized and parsed again so it can be mapped onto
            // MessageSocketBean.
            val json = JsonUtils.toJson(data["response"])
            val sockBean = JsonUtils.fromJson(json, MessageSocketBean::class.java)
            if (sockBean != null) {
                val message = Message()
                message.server_msg_id = data["seq"].toString()
                // Send time is the local receive time in seconds, not a server timestamp.
                message.send_time = System.currentTimeMillis() / 1000
                message.content = sockBean.data.msg
                message.device = sockBean.data.device
                message.send_id = sockBean.data.from
                message.seq = sockBean.data.seq
                // For content type 105, the text content is replaced by the file name, and size,
                // id, type and url are copied.
                if (sockBean.data.type == 105) {
                    message.content = sockBean.data.file.file_name
                    message.file_size = sockBean.data.file.file_size
                    message.file_id = sockBean.data.file.id
                    message.file_type = sockBean.data.file.file_type
                    message.url = sockBean.data.file.url
                }
                message.sender_face_url = sockBean.data.face_url
                message.sender_nickname = sockBean.data.nickname
                message.content_type = sockBean.data.type
                message.related_msg_id = sockBean.data.related_msg_id
                message.ref_chat_content_id = sockBean.data.related_msg_id
                message.group_id = sockBean.data.group_id.toInt()
                message.group_info = sockBean.data.group_info

                // For content type 1400 notices mentioning the group chat text, the stored group
                // status is set to 1 when the text says you joined, and to 5 otherwise.
                if (message.content_type == 1400
                    && (message.content.contains("群聊") || message.content.contains("你加入了群聊"))
                ) {
                    var status = if (message.content.contains("你加入了群聊")) 1 else 5
                    // Database work runs on a background coroutine, so the message below is
                    // emitted before the status update finishes.
                    GlobalScope.launch {
                        SmmGroupDataBase.getDatabase(SmmApplication.getInstance()).getGroupInfoDao()
                            .updateStatus(message.group_id, status)
                        if (status != 1) {
                            // When a non-join notice leaves no stored groups, auth is cached as
                            // false and the teardown is posted to the main handler, where the
                            // timers it cancels run.
                            if (SmmGroupDataBase.getDatabase(SmmApplication.getInstance()).getGroupInfoDao().count() <= 0) {
                                groupAuth = false
                                handler.post { closeNoGroup("messageHandle") }
                            }
                        } else {
                            groupAuth = true
                        }
                    }
                }

                messageSubject.onNext(message)
            }
        } else if (data != null && data["cmd"] == "heartbeat") {
            Log.d("webSocket-group", "Send Heartbeat success WebSocket is connected")
            // The heartbeat is re-armed only here, when the server replies to a heartbeat; if a
            // reply never arrives, the heartbeat chain stops after the one already sent.
            handler.postDelayed(heartbeatRunnable, heartbeatInterval)
        }
    }

    fun registerNetworkCallback(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Matches networks that are validated and have internet access over Wi-Fi or cellular; the
        // transport types are alternatives.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()

        val networkCallback: NetworkCallback = object : NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Reconnects only when an earlier close left reconnection enabled; after
                // close(false) or closeNoGroup this does nothing.
                if (!isConnected() && reconnectEnabled) {
                    if (!checkGroupAvailable("onAvailable")) {
                        closeNoGroup("onAvailable")
                        return
                    }
                    Log.d(
                        "webSocket-group",
                        "Network available, attempting reconnect"
                    )
                    connected = false
                    stopHeartbeat()
                    reconnectEnabled = true
                    // Goes through the backoff timer rather than connecting directly, so the first
                    // retry waits at least baseDelay.
                    scheduleReconnect("onAvailable")
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                Log.d(
                    "webSocket",
                    "网络能力变化时再次验证 onCapabilitiesChanged----" + (networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                    ) && isConnected())
                )
                // Re-announces a live connection when a network becomes validated; it never emits
                // false.
                if (networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED
                    ) && isConnected()
                ) {
                    connectionSubject.onNext(true)
                }
            }

            override fun onLost(network: Network) {
                Log.d("webSocket-group", "Network lost")
                var isActiveNetworkValid = false

                // The lost network may be one of several; the socket is dropped only if no
                // remaining network reports internet capability.
                for (n in connectivityManager.allNetworks) {
                    val capabilities = connectivityManager.getNetworkCapabilities(n)
                    if (capabilities != null) {
                        // 检查是否有互联网能力（而不仅仅是已连接）
                        if (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                            Log.d(
                                "NetworkCallback",
                                "实际上仍有可用网络"
                            )
                            isActiveNetworkValid = true
                        }
                    }
                }

                if (!isActiveNetworkValid) {
                    Log.d("NetworkCallback", "所有网络均不可用，执行断开操作")
                    // close(true) keeps reconnection enabled, so onAvailable can restore the
                    // socket once a network returns.
                    close(true)
                    connectionSubject.onNext(false)
                } else {
                    Log.d(
                        "NetworkCallback",
                        "仍有可用网络，不执行断开操作"
                    )
                }
            }
        }
        this.networkCallback = networkCallback
        // The stored reference is what unregisterNetworkCallback2 later removes.
        connectivityManager.registerNetworkCallback(request, networkCallback)
    }


    /**
     * 取消重连计时器
     */
    private fun stopReconnectTimer() {
        // Resetting the count means the next scheduled reconnect starts again at the 1000 ms
        // delay.
        reconnectAttempts = 0
        handler.removeCallbacks(reconnectRunnable)
    }

    /**
     * 重连
     */
    private fun scheduleReconnect(methodName: String?) {
        // Checked before the group gate, so a disabled reconnect never queries the database.
        if (!reconnectEnabled) return
        if (!checkGroupAvailable(methodName)) {
            closeNoGroup(methodName)
            return
        }
        Log.d(
            "webSocket-group",
            "调用方法名称:$methodName"
        )
        // Example: after three scheduled attempts without an open socket, reconnectAttempts is 3
        // and the delay is 4000 ms.
        reconnectAttempts++
        val delay = calculateBackoffDelay()
        // Removing the pending runnable first keeps at most one reconnect queued, so bursts of
        // close, failure and network events collapse into the latest delay.
        handler.removeCallbacks(reconnectRunnable)
        handler.postDelayed(reconnectRunnable, delay)
        Log.d(
            "webSocket-group",
            "下次重连延迟: ${delay}ms"
        )
    }

    /**
     * Initialized in declaration order during construction, before any method that posts it can
     * run.
     */
    private val reconnectRunnable = Runnable { this.connect() }

    /**
     * 发送心跳
     */
    fun sendHeartbeat() {
        // Heartbeat, login, logout and read frames all carry the current user id and the stored
        // token, read at send time.
        val sb =
            "{\"cmd\":\"heartbeat\",\"data\":{\"userID\":\"" + UserInfoManager.INS().userId + "\",\"appID\":101, \"serviceToken\":\"" + SpUtils.getString(
                "token"
            ) + "\"}}"
        Log.d("webSocket-group", "Send Heartbeat")
        // OkHttp's send returns false when the socket is closing or closed or its outgoing buffer
        // is full; any failure stops the heartbeat chain but does not force a reconnect.
        if (!isConnected() || webSocket == null || !webSocket!!.send(sb)) {
            Log.d(
                "webSocket-group",
                "Heartbeat failed or WebSocket is not connected"
            )
            stopHeartbeat()
        }
    }

    /**
     * 登陆
     */
    fun sendLogin() {
        // Called from onOpen, where connected is already true because connect set it before
        // opening.
        if (!isConnected()) return
        val sb =
            "{\"cmd\":\"login\",\"data\":{\"userID\":\"" + UserInfoManager.INS().userId + "\",\"appID\":101, \"serviceToken\":\"" + SpUtils.getString(
                "token"
            ) + "\", \"platform\":\"android\", \"deviceToken\":\"" + SmmApplication.getPushToken() + "\"}}"
        if (webSocket != null) {
            webSocket!!.send(sb)
        }
    }

    /**
     * 登出
     */
    private fun sendLogout() {
        if (!isConnected()) return
        val sb =
            "{\"cmd\":\"logout\",\"data\":{\"userID\":\"" + UserInfoManager.INS().userId + "\",\"appID\":101, \"serviceToken\":\"" + SpUtils.getString(
                "token"
            ) + "\", \"platform\":\"android\", \"deviceToken\":\"" + SmmApplication.getPushToken() + "\"}}"
        if (webSocket != null) {
            webSocket!!.send(sb)
        }
    }

    fun sendReadReceipt(msgId: String) {
        // Unlike login and logout, this checks only that a socket reference exists, not the
        // connected flag.
        if (webSocket == null) return
        val sb =
            "{\"cmd\":\"read\",\"data\":{\"userID\":\"" + UserInfoManager.INS().userId + "\",\"appID\":101,\"messageID\":\"" + msgId + "\",\"serviceToken\":\"" + SpUtils.getString(
                "token"
            ) + "\"}}"
        webSocket!!.send(sb)
    }

    /**
     * 开始心跳定时器
     */
    private fun startHeartbeat() {
        // Removing before posting keeps two heartbeat chains from running at once.
        handler.removeCallbacks(heartbeatRunnable)
        handler.postDelayed(heartbeatRunnable, heartbeatInterval)
    }

    /**
     * 停止心跳定时器
     */
    private fun stopHeartbeat() {
        handler.removeCallbacks(heartbeatRunnable)
    }

    /**
     * Full shutdown used whenever the group gate fails: it disables reconnection, resets the
     * attempt count and both timers, and logs out before closing with code 1000, so onClosed does
     * not reconnect.
     */
    private fun closeNoGroup(methodName: String?) {
        Log.d(
            "webSocket-group",
            "$methodName 无正常群组，关闭群消息连接并取消重连"
        )
        reconnectEnabled = false
        stopReconnectTimer()
        stopHeartbeat()
        // Logout and close are skipped when neither a socket nor the connected flag remains.
        if (this.webSocket != null || connected) {
            sendLogout()
            webSocket?.close(1000, "no group")
        }

        clearWebSocket()
        connected = false
    }

    fun tryConnect() {
        if (!checkGroupAvailable("tryConnect")) {
            closeNoGroup("tryConnect")
            return
        }
        // Schedules through the backoff timer instead of calling connect, so repeated calls only
        // push back the single pending attempt.
        if (!isConnected()) {
            reconnectEnabled = true
            scheduleReconnect("tryConnect")
        }
    }

    fun unregisterNetworkCallback2(context: Context) {
        if (networkCallback != null) {
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(networkCallback!!)
            networkCallback = null
        }
    }

    /**
     * Caches the answer on group access: true starts a connection if none is live, and false tears
     * it down and blocks attempts until groupAuth becomes true again.
     */
    fun updateGroupAuth(result: Boolean) {
        groupAuth = result
        if (result) {
            tryConnect()
        } else {
            closeNoGroup("updateGroupAuth")
        }
    }

    /**
     * With baseDelay 1000 and maxDelay 10000, attempts 1 to 4 give 1000, 2000, 4000 and 8000 ms,
     * and attempt 5 computes 16000, which is capped to 10000.
     */
    private fun calculateBackoffDelay(): Long {
        // 指数退避算法: delay = baseDelay * 2^(retry-1)，不超过maxDelay
        return min(
            baseDelay * 2.0.pow(reconnectAttempts.toDouble() - 1).toLong(),
            maxDelay
        )
    }

    private fun checkGroupAvailable(methodName: String?): Boolean {
        if (groupAuth == false) {
            Log.d(
                "webSocket-group",
                "$methodName 无群组权限，不连接群消息"
            )
            return false
        }
        if (groupAuth == true) {
            return true
        }
        // Reached only when groupAuth is null; the count runs on the calling thread and its result
        // is not cached.
        try {
            val groupInfoDao =
                SmmGroupDataBase.getDatabase(SmmApplication.getInstance()).getGroupInfoDao()
            val hasGroup = groupInfoDao.count() > 0
            if (!hasGroup) {
                Log.d(
                    "webSocket-group",
                    "$methodName 本地无正常群组，不连接群消息"
                )
            }
            return hasGroup
        } catch (e: Exception) {
            Log.d(
                "webSocket-group",
                "$methodName 检查群组状态失败，不连接群消息",
                e
            )
            return false
        }
    }

    /**
     * 取消重连计时器
     */
    private fun cancelReconnectTimer() {
        handler.removeCallbacks(reconnectRunnable)
    }

    /**
     * 清除webSocket
     */
    private fun clearWebSocket() {
        webSocket = null
    }

    /**
     * Drops the socket, client and singleton references, so the next getInstance builds a fresh
     * manager.
     */
    fun release() {
        if (this.webSocket != null) {
            this.webSocket = null
        }
        if (this.client != null) {
            client = null
        }
        if (instance != null) {
            instance = null
        }
    }

    fun connect() {
        if (!checkGroupAvailable("connect")) {
            closeNoGroup("connect")
            return
        }
        // connected doubles as an in-progress flag, so a second call during a pending handshake
        // returns here.
        if (connected) {
            return
        }
        connected = true
        if (client == null) {
            // Built once and reused for every reconnect; OkHttp sends its own ping frames every 3
            // s alongside the app-level heartbeat.
            client = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .pingInterval(3, TimeUnit.SECONDS)
                .build()
        }
        val request: Request = Request.Builder()
            .get()
            .url(url)
            .build()
        webSocket = client!!.newWebSocket(request, object : WebSocketListener() {
            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                super.onClosed(webSocket, code, reason)
                val current = this@GroupWebSocketManager.webSocket
                // Ignores callbacks from a replaced socket; events from the current socket pass,
                // and so do events from any socket after the reference was cleared while
                // reconnection stays enabled.
                if (current !== webSocket && (current != null || !reconnectEnabled)) return
                // 连接关闭
                Log.d(
                    "webSocket-group",
                    "群消息连接关闭"
                )
                connected = false
                // A 1000 close, as sent by close(false) and closeNoGroup, ends here without
                // reconnecting; any other code restarts the backoff.
                if (code != 1000) {
                    stopHeartbeat()
                    reconnectEnabled = true
                    scheduleReconnect("onClosed")
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                super.onFailure(webSocket, t, response)
                val current = this@GroupWebSocketManager.webSocket
                if (current !== webSocket && (current != null || !reconnectEnabled)) return
                connected = false
                // After maxRetries scheduled attempts without an open socket, failures stop
                // scheduling reconnects until an open or closeNoGroup resets the count.
                if (reconnectAttempts < maxRetries) {
                    Log.d(
                        "webSocket-group",
                        "群消息连接失败"
                    )
                    t.printStackTrace()
                    stopHeartbeat()
                    reconnectEnabled = true
                    scheduleReconnect("onFailure")
                }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                super.onMessage(webSocket, text)
                // Parsed on the OkHttp thread; PublishSubject calls messageSubject subscribers
                // synchronously on that same thread.
                messageHandle(text)
            }


            override fun onOpen(webSocket: WebSocket, response: Response) {
                super.onOpen(webSocket, response)
                // 连接建立
                Log.d(
                    "webSocket-group",
                    "群消息连接成功"
                )
                connectionSubject.onNext(true)
                // Clears any pending reconnect and resets the backoff, so the next drop starts at
                // 1000 ms again.
                stopReconnectTimer()
                sendLogin()
                // The first heartbeat fires 5 s after open; later ones depend on the server's
                // heartbeat replies reaching messageHandle.
                startHeartbeat()
            }
        })
    }

    companion object {
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the second check inside synchronized stops two threads from each building a manager.
         */
        @Volatile
        private var instance: GroupWebSocketManager? = null

        fun getInstance2(): GroupWebSocketManager {
            var ins = instance
            if (ins == null) {
                synchronized(this) {
                    ins = instance
                    if (ins == null) {
                        ins = GroupWebSocketManager()
                        instance = ins
                    }
                }
            }
            return ins!!
        }

        /**
         * Alias for getInstance2.
         */
        fun getInstance(): GroupWebSocketManager = getInstance2()
    }
}
