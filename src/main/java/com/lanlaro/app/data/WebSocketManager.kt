/*
 * Keeps one realtime WebSocket to the server, turns incoming text frames into Event objects, and
 * hands them to registered listeners. Connecting needs a token, which is sent in the first "auth"
 * frame, and chat subscriptions are only sent once "auth_ok" arrives. The last seen message id is
 * saved to SharedPreferences and sent with auth so the server can replay what was missed. Every
 * socket gets a generation number, so callbacks from a replaced socket are ignored. Closes and
 * failures go through scheduleReconnect, which backs off and, after too many failures or with no
 * token, sets fallback mode and retries every 60s.
 */
package com.lanlaro.app.data

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lanlaro.app.data.model.Event
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** WebSocket event manager with reconnection support */
object WebSocketManager {

    /**
     * Used only when the API base URL cannot be parsed in getWsUrl.
     */
    private const val WS_URL = "ws://192.168.122.240:8110/"


    /**
     * Server event names mapped to the names event listeners expect; a type not listed here keeps
     * its name with dots turned into underscores, so "chat.typing" becomes "chat_typing".
     */
    val WS_TYPE_MAP = mapOf(
        "message.new" to "message", "message.edited" to "message_edited",
        "message.deleted" to "message_deleted", "message.pinned" to "message_pinned",
        "message.unpinned" to "message_unpinned", "chat.updated" to "chat_settings",
        "chat.member_joined" to "member_joined", "chat.member_left" to "member_left",
        "channel.post.new" to "channel_post", "user.updated" to "user_updated", "read" to "message_read",
    )

    /**
     * The socket that sendJson writes to; while it is null, sends are skipped without error.
     */
    private var webSocket: WebSocket? = null
    /**
     * SupervisorJob lets one failing child, such as a reconnect or watchdog coroutine, end without
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val gson = Gson()
    internal var reconnectJob: Job? = null
    private var pingJob: Job? = null
    /**
     * Counts scheduleReconnect calls since the last sign of life; any inbound frame, auth_ok,
     * forceReconnect, disconnect or a fallback recovery resets it to 0.
     */
    private var reconnectFailures = 0
    private val MAX_RECONNECT_FAILURES = 10
    /**
     * At most one fallback loop runs; startFallbackRetryLoop checks this job before launching
     * another.
     */
    internal var fallbackRetryJob: Job? = null
    /**
     * 最后一次真正调度重连的时间戳。
     *
     * scheduleReconnect() 有 debounce：500ms 内且已有重连在飞时，多次调用只算一次。
     */
    @Volatile
    private var lastScheduleAt: Long = 0L

    private fun getWsUrl(): String {
        try {
            val baseUrl = com.lanlaro.app.data.api.ApiClient.getBaseUrl()
            val url = java.net.URI(baseUrl)
            val scheme = if (url.scheme == "https") "wss" else "ws"
            // WebSocket 端口固定 8110；API 的 8100 必须映射
            if (url.port == 8100) return "$scheme://${url.host}:8110/"
            val port = when {
                url.port > 0 -> ":${url.port}"
                else -> ""
            }
            // /ws/ (无token，token 由首条 auth 消息发送)
            val wsPath = "/ws/"
            return "$scheme://${url.host}$port$wsPath"
        } catch (e: Exception) {
            return WS_URL
        }
    }
    /**
     * One client serves every connection; a read timeout of 0 means idle sockets are never timed
     * out by reads, so liveness relies on the 20s transport pings.
     */
    private val wsClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, java.util.concurrent.TimeUnit.MILLISECONDS) // 无限读超时（用 pingInterval 保持存活）
        // 发传输层 PING 保活
        .pingInterval(20, java.util.concurrent.TimeUnit.SECONDS)
        .build()

    /**
     * Reset on every doConnect and refreshed on each "pong" frame.
     */
    private var lastPongTime = System.currentTimeMillis()

    // ========== Listeners ==========
    internal val eventListeners = java.util.concurrent.CopyOnWriteArrayList<(Event) -> Unit>()
    /**
     * Copy-on-write lists let a listener add or remove listeners while a notification loop is
     * iterating.
     */
    internal val connectionListeners = java.util.concurrent.CopyOnWriteArrayList<(Boolean) -> Unit>()

    /**
     * Set true in onOpen and false on closing, closed, failure, forceReconnect and disconnect.
     */
    private val _isConnected = java.util.concurrent.atomic.AtomicBoolean(false)
    /** Whether the socket is open (not yet whether auth_ok has arrived). */
    val isConnected: Boolean get() = _isConnected.get()
    /**
     * Only auth_ok sets this true; subscribe and unsubscribe send frames only while it is true.
     */
    internal val _isAuthenticated = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * 当前是否已经退化到 HTTP 轮询备用通道。
     */
    private val _isFallbackMode = java.util.concurrent.atomic.AtomicBoolean(false)
    val isFallbackMode: Boolean get() = _isFallbackMode.get()
    /**
     * 有效连接状态 = 「socket 活着」OR「认证已完成」。
     */
    fun isConnectedOrAlive(): Boolean = _isAuthenticated.get() || _isConnected.get()
    /**
     * 连接状态 Flow：发射防抖后的 socket 存活状态。
     *
     * 规则：上线即时（防抖只延迟"下线"）。断开时保持 4s 再发射 false，
     * 避免 WS close+立即 reconnect 过程中频繁闪烁。
     * 若 4s 内 reconnect 成功，状态保持 true；否则进入 false。
     */
    private val _connectionState = kotlinx.coroutines.flow.MutableStateFlow(false)
    /**
     * transformLatest cancels a pending 4s delay when a new value arrives, so false followed by
     * true within 4s never emits false. Because the source is a StateFlow, repeated equal values
     * are dropped before reaching this transform.
     */
    val connectionStateDebounced: kotlinx.coroutines.flow.StateFlow<Boolean> =
        _connectionState
            .transformLatest { isAlive ->
                if (isAlive) emit(true)
                else {
                    delay(4000)
                    emit(false)
                }
            }
            .stateIn(scope, kotlinx.coroutines.flow.SharingStarted.Eagerly, false)
    /**
     * Insertion-ordered set guarded by synchronizing on itself; the whole set is re-sent after
     * every auth_ok, so subscriptions survive reconnects, and only disconnect empties it.
     */
    internal val subscribedChats = LinkedHashSet<Any>()
    /**
     * Written from socket callback threads and read when auth is built, so the latest write is
     * visible across threads.
     */
    @Volatile
    internal var lastSeenMsgId: String? = null
    private val lastSeenInitOnce = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * compareAndSet means only the first caller reads SharedPreferences; later calls keep whatever
     * is already in memory.
     */
    internal fun ensureLastSeenLoaded() {
        if (lastSeenInitOnce.compareAndSet(false, true)) {
            try {
                val prefs = com.lanlaro.app.MarsApplication.appContext
                    ?.getSharedPreferences("ws_resume_state", Context.MODE_PRIVATE)
                lastSeenMsgId = prefs?.getString("last_seen_msg_id", null)
            } catch (e: Exception) { Log.w("WebSocketManager", "ensureLastSeenLoaded: ${e.message}") }
        }
    }
    /**
     * Blank ids are ignored; memory is updated before the asynchronous apply() write, so the next
     * auth frame sees the new id even if the write has not finished.
     */
    fun advanceLastSeenMsgId(msgId: String) {
        if (msgId.isBlank()) return
        lastSeenMsgId = msgId
        try {
            val prefs = com.lanlaro.app.MarsApplication.appContext
                ?.getSharedPreferences("ws_resume_state", Context.MODE_PRIVATE)
            prefs?.edit()?.putString("last_seen_msg_id", msgId)?.apply()
        } catch (e: Exception) { Log.w("WebSocketManager", "advanceLastSeenMsgId: failed to persist: ${e.message}") }
    }
    /**
     * Removes the id from memory and storage, so the next auth frame is sent without resume data.
     */
    fun clearLastSeenMsgId() {
        lastSeenMsgId = null
        try {
            val prefs = com.lanlaro.app.MarsApplication.appContext
                ?.getSharedPreferences("ws_resume_state", Context.MODE_PRIVATE)
            prefs?.edit()?.remove("last_seen_msg_id")?.apply()
        } catch (e: Exception) { /* intentionally silent */ }
    }

    // ========== Resume State ==========
    private val _isResuming = java.util.concurrent.atomic.AtomicBoolean(false)
    /**
     * Mirrors _isResuming for observers; both are set together in onOpen and cleared together in
     * clearResuming.
     */
    private val _resumeState = kotlinx.coroutines.flow.MutableStateFlow(false)
    val resumeState: kotlinx.coroutines.flow.StateFlow<Boolean> = _resumeState
    private var resumeWatchdogJob: Job? = null
    fun isResuming(): Boolean = _isResuming.get()
    /**
     * compareAndSet lets the watchdog and auth_ok both call this while the flow emits false only
     * once.
     */
    private fun clearResuming() {
        resumeWatchdogJob?.cancel(); resumeWatchdogJob = null
        if (_isResuming.compareAndSet(true, false)) _resumeState.value = false
    }

    // ========== Event Dispatching ==========
    /** Build a JSON type→data message string */
    private fun buildJsonObject(type: String, data: Map<String, Any>): String =
        """{"type":"$type","data":${gson.toJson(data)}}"""

    /** Send subscribe for given chat IDs */
    internal fun sendSubscribe(chatIds: List<Any>) {
        // Chat ids are serialized by Gson as a JSON array inside data.chats.
        if (chatIds.isEmpty()) return
        sendJson("""{"type":"subscribe","data":{"chats":${gson.toJson(chatIds)}}}""")
    }

    // ========== Connection ==========
    fun connect() {
        // Returns without doing anything while a socket is already open.
        if (_isConnected.get()) return
        val token = com.lanlaro.app.data.api.ApiClient.getToken()
        if (token.isNullOrEmpty()) {
            Log.w("WebSocketManager", "No token, skipping WS connect")
            return
        }
        // 主动建连时退出退化模式并停止退化监控
        _isFallbackMode.set(false)
        fallbackRetryJob?.cancel()
        fallbackRetryJob = null
        // Leaving fallback mode before connecting stops the fallback loop at its next check.
        doConnect(token)
    }

    /** 清空当前 WebSocket 并重新建立连接（用于 Screen resume 或网络恢复后强制重连） */
    fun forceReconnect() {
        // Pending jobs are cancelled first so a delayed reconnect cannot open a second socket
        // after this one.
        reconnectJob?.cancel()
        reconnectJob = null
        pingJob?.cancel()
        pingJob = null
        fallbackRetryJob?.cancel()
        fallbackRetryJob = null
        // Bumping the generation before cancel() makes the old listener's failure callback stale,
        // so it does not schedule another reconnect.
        wsGeneration++
        webSocket?.cancel()
        webSocket = null
        _isConnected.set(false)
        _isAuthenticated.set(false)
        _isFallbackMode.set(false)
        reconnectFailures = 0
        notifyConnectionListeners(false)
        // connect() runs after the token refresh; its _isConnected check passes because the flag
        // was just cleared.
        scope.launch {
            com.lanlaro.app.data.api.ApiClient.tryRefreshToken()
            connect()
        }
    }

    /**
     * Ends the connection for good: 1000 is the normal close code, and the generation bump makes
     * the old socket's close callbacks stale, so nothing reconnects.
     */
    fun disconnect() {
        reconnectJob?.cancel(); reconnectJob = null
        pingJob?.cancel(); pingJob = null
        fallbackRetryJob?.cancel(); fallbackRetryJob = null
        wsGeneration++
        webSocket?.close(1000, "Client disconnect"); webSocket = null
        _isConnected.set(false); _isAuthenticated.set(false)
        reconnectFailures = 0
        // 清空已订阅的群
        synchronized(subscribedChats) { subscribedChats.clear() }
        notifyConnectionListeners(false)
    }

    /**
     * The new listener captures the generation taken here; every earlier listener becomes stale
     * from this point.
     */
    private fun doConnect(token: String) {
        val request = Request.Builder().url(getWsUrl()).build()
        lastPongTime = System.currentTimeMillis() // 新连接重置心跳计时
        // 代码屏障：关闭旧 WS，用新实例替换，旧回调通过 generation 自动失效
        val gen = ++wsGeneration
        webSocket?.cancel()
        webSocket = wsClient.newWebSocket(request, WsListener(token, gen))
    }

    private class WsListener(private val token: String, private val gen: Int) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (stale()) { webSocket.cancel(); return }
            emitWsDiag("ws_open", "")
            _isConnected.set(true)
            notifyConnectionListeners(true)
            // 认证：token 放在首条 auth 消息中发送
            // 重连续传：有 lastSeenMsgId 时一并携带，12s 内未完成续传则清除 resuming 状态
            val authExtras = ensureLastSeenLoaded().let { lastSeenMsgId }?.takeIf { it.isNotBlank() }
            // Resume path: marks resuming, starts a 12s watchdog, and adds last_seen_msg_id to the
            // auth frame; auth_ok or the watchdog ends resuming.
            if (authExtras != null) {
                _isResuming.set(true); _resumeState.value = true
                resumeWatchdogJob?.cancel()
                resumeWatchdogJob = scope.launch {
                    delay(12_000)
                    clearResuming()
                }
                sendJson(buildJsonObject("auth", mapOf("token" to token, "last_seen_msg_id" to authExtras)))
            } else {
                sendJson(buildJsonObject("auth", mapOf("token" to token)))
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            // Any frame from the current socket counts as life, so the backoff counter restarts
            // from zero.
            if (stale()) return
            // 收到任何消息 = 连接成功，重置重连计数
            reconnectFailures = 0
            @Suppress("UNCHECKED_CAST")
            val type = (gson.fromJson(text, Map::class.java)["type"] as? String) ?: ""

            // Pong is a connection continuity signal, handle immediately
            if (type == "pong") {
                // Pong frames only refresh the liveness timestamp and are not passed on as events.
                lastPongTime = System.currentTimeMillis()
                return
            }

            // 其余消息交给 emitEvent 分发
            emitEvent(type, text)
        }

        /**
         * Replying with close(1000) completes the close handshake; stale sockets get the same
         * reply but change no state.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            if (stale()) {
                try { webSocket.close(1000, null) } catch (_: Exception) {}
                return
            }
            // The reason is cut to 48 characters with quotes and backslashes replaced or removed,
            // so it can be placed inside the hand-built JSON.
            emitWsDiag("ws_close", "\"phase\":\"closing\",\"code\":$code,\"reason\":\"${reason.take(48).replace('"', '\'').replace("\\", "")}\"")
            _isConnected.set(false); _isAuthenticated.set(false); pingJob?.cancel()
            notifyConnectionListeners(false)
            webSocket.close(1000, null)
            scheduleReconnect()
        }

        /**
         * A normal 1000 close does not reconnect; when onClosing already scheduled one, the 500ms
         * debounce in scheduleReconnect merges the two calls.
         */
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (stale()) return
            emitWsDiag("ws_close", "\"phase\":\"closed\",\"code\":$code")
            _isConnected.set(false); _isAuthenticated.set(false); pingJob?.cancel()
            notifyConnectionListeners(false)
            if (code != 1000) scheduleReconnect()
        }

        /**
         * The failure's class name and HTTP status, or 0 with no response, go to the diagnostics
         * report.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            if (stale()) return
            Log.w("WebSocketManager", "WS failure: ${t.message}")
            emitWsDiag("ws_fail", "\"err\":\"${t::class.java.simpleName}\",\"httpCode\":${response?.code ?: 0}")
            _isConnected.set(false); _isAuthenticated.set(false); pingJob?.cancel()
            notifyConnectionListeners(false)
            scheduleReconnect()
        }
        /** 检查当前回调是否属于过期连接 */
        private fun stale() = gen != wsGeneration
    }

    // ========== Reconnection ==========
    /**
     * 上报 WS 诊断事件：当前连接状态快照，附加 extra 字段。
     */
    private fun emitWsDiag(tag: String, extra: String) {
        // All errors are swallowed, and nothing is reported while the application context is null.
        try {
            val ctx = com.lanlaro.app.MarsApplication.appContext ?: return
            val json = """{"url":"${getWsUrl()}","reconnects":$reconnectFailures,"gen":$wsGeneration,"resuming":${_isResuming.get()},"fallback":${_isFallbackMode.get()},"connected":${_isConnected.get()}${if (extra.isNotEmpty()) ",$extra" else ""}}"""
            CrashReporter.reportDiag(ctx, tag, json)
        } catch (_: Exception) {}
    }

    /**
     * Raised by doConnect, forceReconnect and disconnect; a listener whose captured value differs
     * is stale.
     */
    @Volatile
    private var wsGeneration: Int = 0  // 每次建连/断开递增，旧回调自动失效

    /** 调度一次带退避的重连；失败次数超限后退化为轮询 */
    private fun scheduleReconnect() {
        // 500ms 内多次入口（onClosing→close()→onClosed→scheduleReconnect）合并为一次重连
        val now = System.currentTimeMillis()
        // Example: onClosing schedules at t=0 and onClosed calls again at t=200ms while the job is
        // still delaying, so the second call returns; after 500ms a new call replaces the job.
        if (now - lastScheduleAt < 500 && reconnectJob?.isActive == true) {
            return  // 500ms 内已有一次调度在飞，本次入口静默合并
        }
        lastScheduleAt = now
        // 请求探测首选 host 的可达性
        com.lanlaro.app.data.api.ProdHostProbe.requestProbe()

        // 仍在运行的旧 reconnectJob 先取消，再调度新一轮
        if (reconnectJob?.isActive == true) {
            Log.w("WebSocketManager", "scheduleReconnect: cancelling stuck prior reconnectJob and re-scheduling")
            reconnectJob!!.cancel()
        }

        // The limit is exceeded on the 11th call with no inbound frame in between.
        reconnectFailures++
        if (reconnectFailures > MAX_RECONNECT_FAILURES) {
            // 标记退化状态 + 通知 UI，然后由轮询循环等待恢复
            Log.w("WebSocketManager", "Max reconnect failures ($MAX_RECONNECT_FAILURES) exceeded, switching to polling fallback")
            _isFallbackMode.set(true)
            notifyConnectionListeners(false)
            startFallbackRetryLoop()
            return
        }
        // 指数退避 + 抖动（按本次递增前的失败次数计算）
        val base = (1L shl minOf(reconnectFailures - 1, 5)) * 1000L  // 1,2,4,8,16,30(cap)
        val delay = base.coerceAtMost(30_000L)
        val jitter = (delay / 2 + (Math.random() * (delay - delay / 2)).toLong())
        // After the backoff wait, a refreshed or restored token starts a fresh socket; without
        // one, the job enters fallback mode.
        reconnectJob = scope.launch {
            kotlinx.coroutines.delay(jitter)
            // 每轮重连前先尝试刷新 token
            com.lanlaro.app.data.api.ApiClient.tryRefreshToken()
            val token = com.lanlaro.app.data.api.ApiClient.getTokenOrRestore()
            if (!token.isNullOrEmpty()) {
                doConnect(token)
                return@launch
            }
            // token 不可得：按 session 是否可恢复记录日志，之后都进入降级模式
            val canRecover = com.lanlaro.app.data.api.ApiClient.isSessionRecoverable()
            // Both branches only log differently; fallback mode and its retry loop start either
            // way.
            if (canRecover) {
                Log.w("WebSocketManager", "No token yet but session recoverable \u2014 keeping reconnect/fallback retry alive")
            } else {
                Log.w("WebSocketManager", "No token and session not recoverable (genuine logout) \u2014 giving up reconnect")
            }
            _isFallbackMode.set(true)
            notifyConnectionListeners(false)
            startFallbackRetryLoop()
        }
    }

    // 核心路径：退化模式下按 60s 周期探测 `getTokenOrRestore()` 能否拿 token，
    // 能拿回立即切回全推模式（reconnectFailures 清零、fallbackMode=false）。
    private fun startFallbackRetryLoop() {
        // Only one fallback loop runs at a time; a call while it is active returns at once.
        if (fallbackRetryJob?.isActive == true) return
        fallbackRetryJob = scope.launch {
            while (isActive && _isFallbackMode.get()) {
                delay(60_000)
                // Stops once something else cleared fallback mode or opened a socket during the
                // 60s wait.
                if (!_isFallbackMode.get() || _isConnected.get()) return@launch
                com.lanlaro.app.data.api.ApiClient.tryRefreshToken()
                // Clearing fallback mode before doConnect keeps the failure callbacks of the new
                // socket on the normal reconnect path.
                com.lanlaro.app.data.api.ApiClient.getTokenOrRestore()?.takeIf { it.isNotEmpty() }?.let {
                    _isFallbackMode.set(false)
                    reconnectFailures = 0
                    doConnect(it)
                    // Gives the new socket 5s to open; if it fails, fallback mode is set again and
                    // the loop waits another 60s.
                    kotlinx.coroutines.delay(5_000)
                    if (_isConnected.get()) return@launch
                    // 5s 内仍未连上：重新置位 fallback，继续轮询
                    _isFallbackMode.set(true)
                }
            }
        }
    }

    /** 每 25s 发一次应用层 ping，超过 75s 无 pong 则断开以触发重连 */
    private fun startPingLoop() {
        pingJob = scope.launch {
            while (isActive && _isConnected.get()) {
                delay(25_000)
                if (!_isConnected.get()) break
                val now = System.currentTimeMillis()
                val elapsed = now - lastPongTime
                if (elapsed > 75_000) {
                    Log.w("WebSocketManager", "No pong for ${elapsed}ms, forcing reconnect")
                    webSocket?.cancel()
                    break
                }
                sendJson("""{"type":"ping"}""")
            }
        }
    }

    // ========== Group Subscription ==========
    fun subscribe(chatIds: List<Any>) {
        // filter over add() keeps only ids the set did not already hold, so duplicates are never
        // re-sent; before authentication, ids are only stored and go out with the auth_ok resend.
        if (chatIds.isEmpty()) return
        synchronized(subscribedChats) {
            val newChats = chatIds.filter { subscribedChats.add(it) }
            if (newChats.isEmpty()) return
            if (_isAuthenticated.get()) {
                sendJson("""{"type":"subscribe","data":{"chats":${gson.toJson(newChats)}}}""")
            }
        }
    }

    /**
     * Ids are removed locally even before authentication, and the unsubscribe frame carries the
     * full requested list, including ids that were not subscribed.
     */
    fun unsubscribe(chatIds: List<Any>) {
        if (chatIds.isEmpty()) return
        synchronized(subscribedChats) {
            subscribedChats.removeAll(chatIds.toSet())
        }
        if (_isAuthenticated.get()) {
            sendJson(buildJsonObject("unsubscribe", mapOf("chats" to chatIds)))
        }
    }

    // ========== Public API ==========
    fun addEventListener(listener: (Event) -> Unit) { eventListeners.add(listener) }
    fun removeEventListener(listener: (Event) -> Unit) { eventListeners.remove(listener) }
    fun addConnectionListener(listener: (Boolean) -> Unit) { connectionListeners.add(listener) }
    fun removeConnectionListener(listener: (Boolean) -> Unit) { connectionListeners.remove(listener) }

    /**
     * The StateFlow is updated before listeners run, so a listener that reads
     * connectionStateDebounced sees the pending change.
     */
    private fun notifyConnectionListeners(connected: Boolean) {
        // 更新底层 StateFlow 并通知所有连接监听者
        _connectionState.value = connected
        for (l in connectionListeners) {
            try { l(connected) } catch (e: Exception) { Log.w("WebSocketManager", "Connection listener error: ${e.message}") }
        }
    }

    /**
     * Auth and heartbeat frames prove the link works, so they also leave fallback mode.
     */
    private fun emitEvent(type: String, json: String) {
        if (type == "auth_ok" || type == "ping" || type == "pong") {
            _isFallbackMode.set(false)
            reconnectFailures = 0
        }
        // auth_ok → 认证通过；`recovered`/`resumed` 标志表示服务端已回放 last_seen_msg_id 之后的增量
        if (type == "auth_ok") {
            // "recovered" wins when it is a Boolean; otherwise "resumed" is used; a missing key or
            // parse error counts as false.
            val resumedOk = try {
                @Suppress("UNCHECKED_CAST")
                ((gson.fromJson(json, Map::class.java) as? Map<*, *>)?.get("recovered") as? Boolean)
                    ?: ((gson.fromJson(json, Map::class.java) as? Map<*, *>)?.get("resumed") as? Boolean)
                    ?: false
            } catch (_: Exception) { false }
            val heal = lastSeenMsgId
            Log.d("WebSocketManager", "WS事件 auth_ok lastSeenMsgId=$heal~$]")
            // 服务端声称已续传，但本地没有 lastSeenMsgId 时记录错误
            if (resumedOk && heal == null) {
                Log.e("WebSocketManager",
                    "[Heal 审计] 后端喊 resumed=true 但前端 lastSeenMsgId==null —— " +
                    "探活机制失效，发生会话丢消息风险。lastSeenInitOnce=${lastSeenInitOnce.get()}")
            }
            // Resuming ends before the session is marked authenticated, and subscriptions are
            // re-sent under the same lock that subscribe uses, so none are sent twice.
            clearResuming()
            _isAuthenticated.set(true)
            reconnectFailures = 0
            synchronized(subscribedChats) {
                if (subscribedChats.isNotEmpty()) {
                    sendJson("""{"type":"subscribe","data":{"chats":${gson.toJson(subscribedChats.toList())}}}""")
                }
            }
        }
        // 本地推进 lastSeenMsgId：取顶层 id，否则取 data.message_id / data.id
        try {
            // Example: {"id":"a"} gives "a", and {"data":{"message_id":"m"}} gives "m". Gson reads
            // JSON numbers as Double, so numeric ids fail the String cast and do not advance the
            // saved id.
            val id = let {
                @Suppress("UNCHECKED_CAST")
                val rawId = (gson.fromJson(json, Map::class.java) as? Map<*, *>)?.get("id") as? String
                if (!rawId.isNullOrBlank()) return@let rawId
                @Suppress("UNCHECKED_CAST")
                val d = (gson.fromJson(json, Map::class.java) as? Map<*, *>)?.get("data") as? Map<*, *>
                (d?.get("message_id") ?: d?.get("id")) as? String
            }
            if (!id.isNullOrBlank()) {
                advanceLastSeenMsgId(id)
            }
        } catch (_: Exception) { }
        // Map to frontend convention type name
        val eventType = WS_TYPE_MAP[type] ?: type.replace(".", "_")
        // data is null when the frame has no "data" object.
        val event = Event(
            type = eventType,
            data = gson.fromJson(json, JsonObject::class.java)?.get("data") as? JsonObject,
        )
        notifyEventListeners(event)
    }

    /**
     * Public entry that other code can use to push an event through the same listeners as socket
     * events.
     */
    fun notifyEventListeners(event: Event) {
        dispatchEvent(event)
    }

    /** 把事件原样分发给所有事件监听者 */
    fun dispatchEvent(event: Event) {
        // A throwing listener is logged and skipped, and the remaining listeners still receive the
        // event.
        for (l in eventListeners) {
            try { l(event) } catch (e: Exception) { Log.w("WebSocketManager", "Event listener error: ${e.message}") }
        }
    }

    /**
     * Send errors are logged and dropped; nothing is queued or retried.
     */
    private fun sendJson(text: String) {
        try { webSocket?.send(text) } catch (e: Exception) { Log.w("WebSocketManager", "WS send failed: ${e.message}") }
    }
}
