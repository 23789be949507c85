/*
 * Keeps message and call notifications working in the background by running as a foreground
 * service that listens to WebSocket events and, when the WebSocket is down and in fallback mode,
 * reads a server-sent events stream instead. The companion functions start and stop the service
 * and manage a periodic WorkManager job. onStartCommand registers two listeners with
 * WebSocketManager, forces a connect, and launches two coroutines: a network watcher and a
 * 10-second supervisor loop that starts or stops connectSse. Both event paths pass message, read,
 * delete and call events to MessageSyncHelper, IncomingCallNotificationHelper and CallEndedSignal.
 * The isRunning and sseRunning flags are shared by all loops, and onDestroy clears them and
 * cancels the scope.
 */
package com.lanlaro.app.data

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.ai7talk.app.debug.R
import com.google.gson.JsonObject
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Event

import java.io.BufferedReader
import java.io.InputStreamReader
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

/**
 * Foreground service that keeps message sync alive in the background.
 *
 * It forwards WebSocket events to [MessageSyncHelper.triggerSync], and when the
 * WebSocket is disconnected and in fallback mode it opens a server-sent events
 * stream to the gateway and handles the same events from there.
 */
class SseFallbackService : Service() {

    /**
     * Every coroutine the service launches runs here on the IO dispatcher. SupervisorJob keeps one
     * failing child from cancelling the network watcher or the supervisor loop, and the handler
     * logs any exception not caught inside a coroutine.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO +
            CoroutineExceptionHandler { _, e -> Log.e("SseFallback", "Uncaught coroutine exception in SSE service", e) }
    )
    /**
     * Set by the first onStartCommand so that later start commands only re-promote to the
     * foreground and return. Cleared in onDestroy, which also ends the supervisor and SSE loops
     * that test it.
     */
    private var isRunning = false
    /**
     * True while connectSse's retry loop should keep going. The supervisor loop sets it to false
     * to stop an open stream, and connectSse clears it when it exits so a new loop can be started.
     */
    private var sseRunning = false
    companion object {
        /**
         * The same id is used on every startForeground call, so repeated promotion reuses one
         * notification.
         */
        private const val NOTIF_ID = 2001
        private const val CHANNEL_ID = "panda_sse_fallback"
        /**
         * Unique work name shared by schedule and stop, so the KEEP policy and cancelUniqueWork
         * both refer to the same periodic request.
         */
        private const val DOZE_SYNC_WORK = "doze_sync"

        /** Starts the service in the foreground when a user is signed in; a running one only gets the start again. */
        fun startIfNeeded(context: Context) {
            // Without a token there is no account to sync, so the service is not started at all.
            if (!ApiClient.hasToken()) return
            // startForegroundService obliges the service to call startForeground soon after
            // starting, which is why ensureForeground runs in onCreate.
            ContextCompat.startForegroundService(context, Intent(context, SseFallbackService::class.java))
        }

        /** Enqueues the periodic [DozeSyncWorker] (every 15 min, with a network), keeping one already queued. */
        fun schedule(context: Context) {
            // 15 minutes is the shortest interval WorkManager allows for periodic work, and the
            // job runs only while a network is connected.
            val request = PeriodicWorkRequestBuilder<DozeSyncWorker>(15, TimeUnit.MINUTES)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            // KEEP leaves an already queued request and its timing untouched, so calling this on
            // every launch does not reset the schedule.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(DOZE_SYNC_WORK, ExistingPeriodicWorkPolicy.KEEP, request)
        }

        /** Stops the service and the periodic sync, as on logout. */
        fun stop(context: Context) {
            // Stopping the service runs onDestroy, which unregisters the WebSocket listeners and
            // cancels every coroutine in the scope.
            context.stopService(Intent(context, SseFallbackService::class.java))
            WorkManager.getInstance(context).cancelUniqueWork(DOZE_SYNC_WORK)
        }
    }

    /** Set once startForeground has succeeded, so repeated starts don't promote again. */
    private var foregroundStarted = false

    /**
     * Stored in a val so that the same instance can be removed from
     * WebSocketManager.eventListeners and added again; a fresh lambda could not be removed. Event
     * types not listed here are ignored.
     */
    private val wsEventListener: (Event) -> Unit = { event ->
        when (event.type) {
            "message", "sealed_message", "channel_post" -> {
                // The fields may live at the top level of the event data or
                // inside data.message; try both.
                try {
                    // The nested value is used only when data.message is a JSON object; a string
                    // or number under that key is treated as absent.
                    val nested = event.data?.get("message")
                    val nestedObj = if (nested?.isJsonObject == true) nested.asJsonObject else null
                    // The top-level value wins and data.message is the fallback. For example,
                    // {chat_id:"7", message:{chat_id:"9"}} gives "7", while
                    // {message:{chat_id:"9"}} gives "9". A JSON null at the top level falls
                    // through to the nested value. asString throws for arrays or objects, and the
                    // catch below logs that.
                    fun JsonObject?.field(name: String): String? {
                        val a = event.data?.get(name)
                        if (a != null && !a.isJsonNull) return a.asString
                        val b = this?.get(name)
                        if (b != null && !b.isJsonNull) return b.asString
                        return null
                    }
                    val chatId = nestedObj.field("chat_id")
                    val chatType = nestedObj.field("chat_type")
                    val senderId = nestedObj.field("sender_id")
                    val messageId = nestedObj.field("message_id")
                    // Own messages don't trigger a sync.
                    val myUserId = ApiClient.getUserId()
                    // If either id is null, the message does not count as one's own, so an event
                    // without sender_id can still trigger a sync.
                    val isOwn = senderId != null && myUserId != null && senderId == myUserId
                    // The message id, which may be null, goes to shouldNotifyForMessage, and that
                    // call decides whether this message leads to a sync.
                    if (!isOwn && MessageSyncHelper.shouldNotifyForMessage(messageId)) {
                        MessageSyncHelper.triggerSync(this@SseFallbackService, chatId, chatType)
                    }
                } catch (e: Exception) {
                    Log.w("SseFallback", "WS MessageSync failed", e)
                }
            }
            "message_deleted" -> {
                try {
                    // If chat_id is absent, null is passed on. asString on an object or array
                    // throws, and the catch logs the message.
                    val chatId = event.data?.get("chat_id")?.asString
                    MessageSyncHelper.cancelChatNotification(this@SseFallbackService, chatId)
                } catch (e: Exception) {
                    Log.w(
                        "SseFallback",
                        "cancel notif on delete failed: " + e.message
                    )
                }
            }
            "message_read", "read" -> {
                // Both read event names get the same handling: the chat's notification is
                // cancelled.
                try {
                    val chatId = event.data?.get("chat_id")?.asString
                    MessageSyncHelper.cancelChatNotification(this@SseFallbackService, chatId)
                } catch (e: Exception) {
                    Log.w(
                        "SseFallback",
                        "cancel notif on read failed: " + e.message
                    )
                }
            }
            "call_incoming" -> {
                try {
                    // The Gson object is turned back into a JSON string so that the one org.json
                    // parser in handleIncomingCall serves both the WebSocket and SSE paths.
                    val dataStr = event.data?.toString()
                    if (dataStr != null) {
                        handleIncomingCall(dataStr)
                    }
                } catch (e: Exception) {
                    Log.w("SseFallback", "WS incoming call handling failed", e)
                }
            }
            "call_ended" -> {
                // Clear the ringing notification when the call ends.
                val callId = event.data?.get("call_id")?.asString
                // The call id, which may be null, is recorded before the ringing notification is
                // dismissed. dismiss is given null rather than the call id.
                CallEndedSignal.markEnded(callId)
                IncomingCallNotificationHelper.dismiss(this@SseFallbackService, null)
            }
        }
    }

    /**
     * Stored in a val for the same remove-then-add reason as wsEventListener. Only connect events
     * (true) do anything here.
     */
    private val wsConnectionListener: (Boolean) -> Unit = { connected ->
        if (connected) {
            // lastSeenMsgId is read only after ensureLastSeenLoaded, so a cursor that is not yet
            // in memory is not mistaken for a missing one.
            WebSocketManager.ensureLastSeenLoaded()
            val backlogCursor = WebSocketManager.lastSeenMsgId
            // A non-blank cursor means the WebSocket can replay the backlog itself, so no sync is
            // started. A null or blank cursor leads to a sync of all chats.
            if (backlogCursor.isNullOrBlank()) {
                // Without a cursor the WS cannot replay what was missed, so
                // catch up with a sync and keep the in-app sound quiet meanwhile.
                MessageSyncHelper.suppressInAppSoundUntilMs = System.currentTimeMillis() + 8_000L
                try {
                    // A null chat id and chat type request a sync that is not tied to one chat.
                    MessageSyncHelper.triggerSync(this@SseFallbackService, null, null)
                } catch (e: Exception) {
                    Log.w("SseFallback", "Post-WS-reconnect sync failed", e)
                }
            }
        }
    }

    /**
     * The service is only started, never bound, so binding returns null.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * startForeground is called before super.onCreate so the foreground deadline from
     * startForegroundService is met as early as possible.
     */
    override fun onCreate() {
        // Promote to foreground synchronously in onCreate.
        ensureForeground()
        super.onCreate()
        try {
            // Used only for the diagnostic report. Any exception, including a failed cast, is
            // swallowed, so creation never fails because of this.
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            val exempt = pm.isIgnoringBatteryOptimizations(packageName)
            CrashReporter.reportDiag(
                applicationContext, "fgs_create", "{\"battOptExempt\":$exempt}"
            )
        } catch (e: Exception) {}
    }

    /**
     * The report is sent before teardown and, like the one in onCreate, ignores any exception.
     */
    override fun onDestroy() {
        try {
            CrashReporter.reportDiag(
                applicationContext, "fgs_destroy", "{}"
            )
        } catch (e: Exception) {}
        // Clearing the flags makes loops that are between suspension points exit at their next
        // check, even apart from the scope cancellation below.
        isRunning = false
        sseRunning = false
        // Removing both listeners stops WebSocketManager from calling into this destroyed
        // instance. The service is a plain class with no shared static state for them.
        WebSocketManager.eventListeners.remove(wsEventListener)
        WebSocketManager.connectionListeners.remove(wsConnectionListener)
        // Cancels the network watcher, the supervisor loop and any running connectSse.
        scope.cancel()
        super.onDestroy()
    }

    /**
     * ensureForeground runs before the isRunning guard because every start through
     * startForegroundService needs the promotion, including repeat starts.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Promote to foreground on every start command.
        ensureForeground()

        // START_STICKY asks the system to recreate the service after the process is killed. The
        // intent argument is never read, so the null intent of such a restart needs no handling.
        if (isRunning) return START_STICKY
        isRunning = true

        // Forward any WS events into the same sync helper.
        WebSocketManager.eventListeners.remove(wsEventListener)
        // Removing before adding keeps a single registration even if the list accepts duplicates.
        WebSocketManager.eventListeners.add(wsEventListener)
        // Also listen to WS connection changes to catch up after a reconnect.
        WebSocketManager.connectionListeners.remove(wsConnectionListener)
        // Same remove-then-add pattern, for connection changes.
        WebSocketManager.connectionListeners.add(wsConnectionListener)

        // Force a WS (re)connect every time the service is started.
        WebSocketManager.connect()

        // Force-reconnect WS whenever the network goes from offline to online.
        scope.launch {
            // Starts as false, so the first value (online) causes no reconnect; only an
            // offline-to-online change does. distinctUntilChanged drops repeated values: the
            // sequence true, false, true reconnects once, on the last value.
            var wasOffline = false
            NetworkMonitor.observeConnectivity(this@SseFallbackService)
                .distinctUntilChanged()
                .collect { online ->
                    if (online && wasOffline) {
                        // Wait 1s after the network comes back before reconnecting.
                        kotlinx.coroutines.delay(1_000L)
                        // forceReconnect is used even if the WebSocket believes it is connected,
                        // because the old socket may not have survived the network loss.
                        WebSocketManager.forceReconnect()
                    }
                    // Updated after the delay, so the change still counts as a transition when the
                    // reconnect fires.
                    wasOffline = !online
                }
        }

        // Start SSE fallback only if WS hasn't connected in the first few seconds.

        scope.launch {
            // A 5-second grace period gives the WebSocket from connect() time to succeed before
            // SSE is tried.
            kotlinx.coroutines.delay(5000)
            // SSE is used only when the WebSocket is both disconnected and in fallback mode; a
            // disconnected socket that is still retrying normally is left alone.
            if (!WebSocketManager.isConnected && WebSocketManager.isFallbackMode) {
                // Launched separately, so the 10-second loop below starts without waiting for SSE
                // to stop.
                scope.launch { connectSse() }
            }

            // Every 10s: open SSE while WS is in fallback mode, stop SSE once WS
            // is connected again, and force a reconnect when WS stays
            // disconnected for two checks in a row with no reconnect pending.
            var zombieTicks = 0
            // Ends when the scope is cancelled or onDestroy clears isRunning. The delay comes
            // first, so the first check is 15 seconds after the start.
            while (scope.isActive && isRunning) {
                kotlinx.coroutines.delay(10_000)
                // Fallback case: start SSE if it is not already running. This is also how SSE
                // restarts after connectSse has exited.
                if (WebSocketManager.isFallbackMode && !WebSocketManager.isConnected) {
                    // connectSse sets sseRunning to true as its first step, so later ticks see it
                    // and launch no second loop.
                    if (!sseRunning) {
                        scope.launch { connectSse() }
                    }
                    // The zombie counter resets on every tick that is not the no-reconnect-pending
                    // state, so only consecutive ticks add up.
                    zombieTicks = 0
                } else if (WebSocketManager.isConnected && sseRunning) {
                    // Asks connectSse to stop. It checks the flag after each line it reads and
                    // before each retry, so the stream closes on its next line or at its next
                    // failure.
                    sseRunning = false
                    zombieTicks = 0
                } else if (!WebSocketManager.isConnected && !WebSocketManager.isFallbackMode && ApiClient.hasToken()) {
                    val reconnectJob = WebSocketManager.reconnectJob
                    if (reconnectJob == null || !reconnectJob.isActive) {
                        val fallbackRetryJob = WebSocketManager.fallbackRetryJob
                        if (fallbackRetryJob == null || !fallbackRetryJob.isActive) {
                            // The first tick with neither job active sets the counter to 1 and
                            // does nothing. The second such tick in a row, about 10 seconds later,
                            // reaches 2, forces a reconnect and resets the counter.
                            if (++zombieTicks >= 2) {
                                Log.w(
                                    "SseFallback",
                                    "WS zombie detected (disconnected, no reconnect pending) — forcing reconnect"
                                )
                                // Used as the recovery step when no WebSocketManager job will
                                // reconnect the socket.
                                WebSocketManager.forceReconnect()
                                zombieTicks = 0
                            }
                        } else {
                            // A fallback retry is pending, so the socket is not stuck.
                            zombieTicks = 0
                        }
                    } else {
                        // A reconnect is pending, so the counter starts over.
                        zombieTicks = 0
                    }
                } else {
                    // Connected with no SSE running, or signed out: nothing to do.
                    zombieTicks = 0
                }
            }
        }
        // Repeat starts return START_STICKY through the early return above, without registering
        // anything again.
        return START_STICKY
    }

    /**
     * Opens the SSE stream in a loop and reconnects until the scope ends or a flag is cleared.
     * Each successful open triggers a catch-up sync, and each event is dispatched like its
     * WebSocket counterpart. The wait grows after failures (2, 4, 8, 16, 32, then 60 seconds) and
     * resets to 2 seconds after a refresh, a null body or a stream that opened and ended.
     */
    private suspend fun connectSse() {
        sseRunning = true
        // Only failures make the wait grow. The cap is 60 seconds, so 32 s doubles to 64 s and is
        // clamped to 60 s.
        var backoff = 2_000L
        while (scope.isActive && isRunning && sseRunning) {
            try {
                // Don't attempt SSE unless we at least have a token.
                if (!ApiClient.hasToken()) {
                    // Without a token the loop checks again every 5 seconds, and the backoff does
                    // not grow.
                    delay(5_000)
                    continue
                }
                // Platform-default certificate and hostname verification.
                val trustManager = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    .apply { init(null as KeyStore?) }
                    .trustManagers.filterIsInstance<X509TrustManager>().first()
                // Uses the platform's default trust store, selected by init(null) on the factory
                // above, and a fresh SecureRandom.
                val sslContext = SSLContext.getInstance("TLS").apply {
                    init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
                }
                // A new client is built for each attempt. A read timeout of 0 disables the
                // timeout, so a quiet stream is not dropped between events; only connecting is
                // limited, to 15 seconds.
                val client = OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.socketFactory, trustManager)
                    .hostnameVerifier { hostname, session ->
                        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
                    }
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build()

                val base = ApiClient.getBaseUrl().removeSuffix("/")
                val request = Request.Builder()
                    .url("$base/events/stream")
                    .addHeader("Authorization", "Bearer ${ApiClient.getToken()}")
                    .addHeader("Accept", "text/event-stream")
                    .build()

                // A blocking call on the IO dispatcher. It returns once the response headers
                // arrive, and the body is then read line by line below.
                val response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    val code = response.code
                    Log.w("SseFallback", "SSE connection failed: $code")
                    response.close()
                    // 401 is the only status handled separately; every other failure status takes
                    // the backoff path below.
                    if (code == 401) {
                        // Access JWT expired. Try to recover via refresh token.
                        if (ApiClient.tryRefreshToken()) {
                            // After a successful refresh the loop retries at once with the backoff
                            // reset, and the new request reads the refreshed token through
                            // getToken.
                            backoff = 2_000L
                            continue
                        }
                        // Only a server-confirmed dead refresh token stops the
                        // normal retries; transient refresh failures back off
                        // and try again.
                        if (!ApiClient.isGenuineRefreshTokenDead()) {
                            Log.w(
                                "SseFallback",
                                "SSE 401 refresh failed transiently — keeping service alive, retry in ${backoff}ms"
                            )
                            // The transient refresh case still uses the growing backoff, so a
                            // refresh endpoint that keeps failing is retried at most once a
                            // minute.
                            delay(backoff)
                            backoff = (backoff * 2).coerceAtMost(60_000L)
                            continue
                        }
                        Log.w(
                            "SseFallback",
                            "Refresh token genuinely dead (server-confirmed) — SSE idling, awaiting re-login"
                        )
                        // Long delay until the user logs in again.
                        delay(60_000L)
                        // A confirmed dead refresh token means a poll every 60 seconds that does
                        // not grow the backoff, until a new login supplies a token that works.
                        continue
                    }
                    // Any other status, such as 500, waits for the current backoff and then
                    // doubles it.
                    delay(backoff)
                    backoff = (backoff * 2).coerceAtMost(60_000L)
                    continue
                }

                // SSE connection opened successfully — catch up immediately
                try {
                    // A sync right after each successful open covers messages that arrived while
                    // no stream was open. Its failure is logged and does not stop the stream.
                    MessageSyncHelper.triggerSync(this@SseFallbackService, null, null)
                } catch (e: Exception) {
                    Log.w("SseFallback", "Post-reconnect sync failed", e)
                }

                val body = response.body
                if (body == null) {
                    Log.w("SseFallback", "SSE response body is null")
                    response.close()
                    // The backoff is reset and the loop retries at once, without waiting.
                    backoff = 2_000L
                    continue
                }
                val reader = BufferedReader(InputStreamReader(body.byteStream()))

                try {
                    // Holds the value of the latest "event:" line until a blank line ends the
                    // event. A data line with no event name before it is ignored.
                    var eventType: String? = null
                    while (scope.isActive && isRunning && sseRunning) {
                        // readLine returns null when the server closes the stream, which ends the
                        // inner loop. Because there is no read timeout, it otherwise waits until a
                        // line arrives.
                        val line = reader.readLine() ?: break
                        when {
                            line.startsWith("event:") -> {
                                eventType = line.removePrefix("event:").trim()
                            }
                            line.isBlank() -> {
                                // A blank line ends the current event.
                                eventType = null
                            }
                            line.startsWith("data:") -> {
                                // Each data line is parsed as a complete JSON payload on its own.
                                val payload = line.removePrefix("data:").trim()
                                val et = eventType
                                if (payload.isNotEmpty() && et != null) {
                                    // Event types not listed are skipped. Unlike the WebSocket
                                    // listener, this path also accepts "new_message".
                                    when (et) {
                                        "message_read", "read" -> {
                                            try {
                                                val json = JSONObject(payload)
                                                // org.json's getString turns a numeric chat_id into
                                                // a string, and a missing key gives null.
                                                val chatId = if (json.has("chat_id")) json.getString("chat_id") else null
                                                // This is a member function rather than a lambda, so
                                                // this is the service itself.
                                                MessageSyncHelper.cancelChatNotification(this, chatId)
                                            } catch (e: Exception) {
                                                Log.w(
                                                    "SseFallback",
                                                    "SSE cancel notif on read failed: " + e.message
                                                )
                                            }
                                        }
                                        "message_deleted" -> {
                                            try {
                                                val json = JSONObject(payload)
                                                val chatId = if (json.has("chat_id")) json.getString("chat_id") else null
                                                MessageSyncHelper.cancelChatNotification(this, chatId)
                                            } catch (e: Exception) {
                                                Log.w(
                                                    "SseFallback",
                                                    "SSE cancel notif on delete failed: " + e.message
                                                )
                                            }
                                        }
                                        "call_incoming" -> {
                                            try {
                                                handleIncomingCall(payload)
                                            } catch (e: Exception) {
                                                Log.w("SseFallback", "Incoming call handling failed", e)
                                            }
                                        }
                                        "call_ended" -> {
                                            // Clear the ringing notification when the call ends.
                                            try {
                                                val json = JSONObject(payload)
                                                if (json.has("call_id")) {
                                                    CallEndedSignal.markEnded(json.getString("call_id"))
                                                }
                                            } catch (e: Exception) { /* best-effort parse */ }
                                            // The notification is dismissed even when the payload
                                            // could not be parsed, so a malformed call_ended event
                                            // still stops the ringing.
                                            IncomingCallNotificationHelper.dismiss(this@SseFallbackService, null)
                                        }
                                        "new_message",
                                        "message",
                                        "sealed_message",
                                        "channel_post" -> {
                                            // Fields that can't be read stay null; the sync still runs.
                                            var chatId: String? = null
                                            var chatType: String? = null
                                            var senderId: String? = null
                                            var messageId: String? = null
                                            // Parsing is kept in its own try, so a malformed
                                            // payload still leads to a sync, with null fields.
                                            try {
                                                val json = JSONObject(payload)
                                                val nested = json.optJSONObject("message")
                                                // Same order as the WebSocket path: the top-level
                                                // key first, then the nested message object.
                                                fun pick(field: String): String? = when {
                                                    json.has(field) -> json.getString(field)
                                                    nested != null && nested.has(field) -> nested.getString(field)
                                                    else -> null
                                                }
                                                chatId = pick("chat_id")
                                                chatType = pick("chat_type")
                                                senderId = pick("sender_id")
                                                messageId = pick("message_id")
                                            } catch (e: Exception) {}
                                            try {
                                                // Own messages don't trigger a sync.
                                                val myUserId = ApiClient.getUserId()
                                                val isOwn = senderId != null && myUserId != null && senderId == myUserId
                                                if (!isOwn && MessageSyncHelper.shouldNotifyForMessage(messageId)) {
                                                    // Null chatId and chatType are passed as they are
                                                    // when the payload gave none.
                                                    MessageSyncHelper.triggerSync(this@SseFallbackService, chatId, chatType)
                                                }
                                            } catch (e: Exception) {
                                                Log.w("SseFallback", "MessageSync failed", e)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } finally {
                    // The response is closed however the read loop ends: end of stream, a cleared
                    // flag, or an exception.
                    response.close()
                }
                // A stream that opened and then ended waits 2 seconds before reconnecting, and the
                // next wait becomes 4 seconds if the loop continues.
                backoff = 2_000L
                if (scope.isActive && isRunning && sseRunning) {
                    delay(backoff)
                    backoff = (backoff * 2).coerceAtMost(60_000L)
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown, so scope.cancel ends the coroutine instead of being
                // logged and retried like a network error.
                throw e
            } catch (e: Exception) {
                Log.w("SseFallback", "SSE error, retrying in ${backoff}ms", e)
                // No wait on the way out when the service is stopping, so the loop exits promptly.
                if (scope.isActive && isRunning && sseRunning) {
                    delay(backoff)
                    backoff = (backoff * 2).coerceAtMost(60_000L)
                }
            }
        }
        // Cleared on every exit path except a thrown exception, so the supervisor can launch a
        // fresh loop later.
        sseRunning = false
    }

    /**
     * Builds the persistent low-priority notification that opens MainActivity, addressed by class
     * name. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, and FLAG_IMMUTABLE
     * is required by newer Android versions.
     */
    fun buildNotification(): Notification {
        val intent = Intent().setClassName(this, "com.lanlaro.app.MainActivity")
        val pending = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(getString(R.string.notification_background_title))
            .setContentText(getString(R.string.notification_background_body))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setContentIntent(pending)
            .setOngoing(true)
            .build()
    }


    /**
     * If the string lookups or the full builder throw, a minimal notification with a fixed title
     * is built instead, so ensureForeground still has one to pass to startForeground.
     */
    fun buildNotificationSafe(): Notification {
        return try {
            buildNotification()
        } catch (e: Exception) {
            Log.w("SseFallback", "buildNotification failed, using minimal fallback", e)
            NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle("Messenger")
                .setOngoing(true)
                .build()
        }
    }

    /**
     * Creating a channel that already exists with this id updates its name and description rather
     * than adding another channel, so it can be called on every promotion.
     */
    fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.notification_channel_background),
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = getString(R.string.notification_channel_background_desc)
            setShowBadge(false)
        }
        val mgr = getSystemService(NotificationManager::class.java)
        mgr?.createNotificationChannel(channel)
    }

    /** Promotes the service to the foreground once; failures are logged, not thrown. */
    @Synchronized
    fun ensureForeground() {
        // @Synchronized makes this check and the later flag set one step, so onCreate and
        // onStartCommand cannot both promote at the same time.
        if (foregroundStarted) return
        try {
            createNotificationChannel()
        } catch (e: Exception) {
            // Channel creation is best-effort; the service contract is about
            // the startForeground call itself.
            Log.w("SseFallback", "createNotificationChannel failed (non-fatal)", e)
        }
        val notification = buildNotificationSafe()
        try {
            // The three-argument startForeground with a service type exists from API 29. If the
            // typed call throws, the untyped call is tried before giving up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    startForeground(NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                } catch (e: Exception) {
                    Log.w("SseFallback", "Typed startForeground failed, falling back to untyped", e)
                    startForeground(NOTIF_ID, notification)
                }
            } else {
                startForeground(NOTIF_ID, notification)
            }
            // The flag is set only after a call succeeds, so a failed promotion is retried on the
            // next start command.
            foregroundStarted = true
        } catch (e: Exception) {
            Log.e("SseFallback", "startForeground ultimately failed — contract not satisfiable", e)
            // NOT setting foregroundStarted -- next start retries.
        }
    }

    /** Parses a call_incoming payload and shows the incoming call notification. */
    fun handleIncomingCall(dataStr: String) {
        // The constructor throws on invalid JSON, and both callers catch and log that. Every field
        // is read with optString, so missing keys give defaults instead of exceptions.
        val json = JSONObject(dataStr)
        val callId = json.optString("call_id", "")
        val callerId = json.optString("caller_id", "")
        val callerDisplayName = json.optString("caller_display_name", "")
        val callerUsername = json.optString("caller_username", "")
        val callerName = json.optString("caller_name", "")
        // The first non-blank name is used. For example, an empty display name with username "sam"
        // gives "sam"; if all three are blank, "Unknown" is used.
        val resolvedName = when {
            callerDisplayName.isNotBlank() -> callerDisplayName
            callerUsername.isNotBlank() -> callerUsername
            callerName.isNotBlank() -> callerName
            else -> "Unknown"
        }
        // A payload without a type is treated as a voice call.
        val callType = json.optString("type", "voice")
        val offerSdp = json.optString("offer_sdp", "")
        // A call without an id is dropped before anything is stored or shown.
        if (callId.isEmpty()) {
            Log.w("SseFallback", "call_incoming event missing call_id")
            return
        }
        // Store the offer SDP so it is ready once the user accepts.
        if (offerSdp.isNotEmpty()) {
            // The offer is keyed by call id, so a repeated call_incoming for the same id replaces
            // the earlier offer.
            IncomingCallOfferStore.offers[callId] = offerSdp
        }
        // An empty offer is passed as null, so the helper can tell that no offer SDP arrived.
        IncomingCallNotificationHelper.show(
            this,
            callId,
            callerId,
            resolvedName,
            callType,
            offerSdp.takeIf { it.isNotEmpty() }
        )
    }
}
