package com.lanlaro.app.data.api

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.lanlaro.app.data.model.CallAnswerRequest
import com.lanlaro.app.data.model.CallEndRequest
import com.lanlaro.app.data.model.CallInitiateRequest
import com.lanlaro.app.data.model.ChatMember
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.IceCandidateRequest
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.webrtc.PeerConnection
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one HTTP client: Retrofit APIs over OkHttp, the session's tokens and their refresh.
 *
 * Every call carries `Authorization: Bearer <access token>`. A 401 on such a call renews the
 * tokens once through `auth/refresh` with the refresh token and repeats the call; when that
 * fails, [onAuthFailed] is told. The base URL comes from [ServerConfig].
 */
object ApiClient {
    private const val TAG = "ApiClient"
    private const val ENV_KEY = "server_env"

    private val tokenManager = TokenManager()
    private val refreshLock = Any()
    private val json = "application/json; charset=utf-8".toMediaType()

    /** Records request and response bodies, for checking what leaves the device. */
    val sniffInterceptor = SniffInterceptor()

    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(ChatMember::class.java, ChatMemberDeserializer())
        .registerTypeAdapter(FileAttachment::class.java, FileAttachmentDeserializer())
        .create()

    @Volatile private var appContext: Context? = null
    @Volatile private var envPrefs: SharedPreferences? = null
    @Volatile private var client: OkHttpClient? = null
    @Volatile private var apis: Apis? = null

    /** Set when the server refused the refresh token; cleared by a new refresh token. */
    @Volatile private var refreshTokenDead = false
    @Volatile private var rpcOn = false

    /** Gives the saved session (access token, refresh token, user id) of the active account. */
    @Volatile
    var tokenRestorer: (() -> Triple<String, String?, String?>?)? = null

    /** Told when the server refused the refresh token. */
    @Volatile
    var onRefreshTokenDead: (() -> Unit)? = null

    var onAuthFailed: (() -> Unit)?
        get() = tokenManager.onAuthFailed
        set(value) { tokenManager.onAuthFailed = value }

    /** Told with the new (access, refresh) pair after a refresh. */
    var onTokenRefreshed: ((String, String) -> Unit)?
        get() = tokenManager.onTokenRefreshed
        set(value) { tokenManager.onTokenRefreshed = value }

    // ── Session ───────────────────────────────────────────────────────────────

    var token: String?
        @JvmName("tokenValue") get() = tokenManager.token
        @JvmName("tokenAssign") set(value) { tokenManager.token = value }

    fun getToken(): String? = tokenManager.token

    fun setToken(value: String?) { tokenManager.token = value }

    var refreshToken: String?
        @JvmName("refreshTokenValue") get() = tokenManager.refreshToken
        @JvmName("refreshTokenAssign") set(value) { setRefreshToken(value) }

    fun getRefreshToken(): String? = tokenManager.refreshToken

    fun setRefreshToken(value: String?) {
        tokenManager.refreshToken = value
        if (!value.isNullOrBlank()) refreshTokenDead = false
    }

    var userId: String?
        @JvmName("userIdValue") get() = tokenManager.userId
        @JvmName("userIdAssign") set(value) { tokenManager.userId = value }

    fun getUserId(): String? = tokenManager.userId

    fun setUserId(value: String?) { tokenManager.userId = value }

    fun hasToken(): Boolean = tokenManager.hasToken()

    var transportKey: String?
        get() = TransportEncryptionInterceptor.key
        @JvmName("transportKeyAssign") set(value) {
            if (value == null) TransportEncryptionInterceptor.clearKey() else TransportEncryptionInterceptor.setKey(value)
        }

    fun setTransportKey(key: String) = TransportEncryptionInterceptor.setKey(key)

    fun clearTransportKey() = TransportEncryptionInterceptor.clearKey()

    fun setRpcEnabled(enabled: Boolean) { rpcOn = enabled }

    /** Takes the saved session at startup unless one is already set. */
    fun applyInitialToken(token: String, refreshToken: String?, userId: String?) {
        synchronized(refreshLock) {
            if (tokenManager.hasToken()) return
            tokenManager.token = token
            if (!refreshToken.isNullOrBlank()) setRefreshToken(refreshToken)
            if (!userId.isNullOrBlank()) tokenManager.userId = userId
        }
    }

    /** The access token, restored from the saved session when none is held. */
    fun getTokenOrRestore(): String? {
        tokenManager.token?.let { return it }
        restoreSaved()
        return tokenManager.token
    }

    private fun restoreSaved() {
        val saved = try { tokenRestorer?.invoke() } catch (e: Exception) { null } ?: return
        applyInitialToken(saved.first, saved.second, saved.third)
    }

    /** True while a refresh token that the server has not refused, or a saved session, is at hand. */
    fun isSessionRecoverable(): Boolean =
        (!tokenManager.refreshToken.isNullOrBlank() && !refreshTokenDead) ||
            (try { tokenRestorer?.invoke() } catch (e: Exception) { null }) != null

    /** True only when the server itself refused the refresh token (not on network errors). */
    fun isGenuineRefreshTokenDead(): Boolean = refreshTokenDead

    suspend fun tryRefreshToken(): Boolean = withContext(Dispatchers.IO) { refreshBlocking() }

    /** Restores the saved session if needed and renews its tokens. */
    suspend fun refreshSession(): Boolean {
        withContext(Dispatchers.IO) { getTokenOrRestore() }
        return tryRefreshToken()
    }

    /** Renews the tokens through `auth/refresh`; false when there is no refresh token or it fails. */
    private fun refreshBlocking(): Boolean = synchronized(refreshLock) {
        if (tokenManager.refreshToken.isNullOrBlank()) restoreSaved()
        val refresh = tokenManager.refreshToken
        if (refresh.isNullOrBlank()) return false
        val request = Request.Builder()
            .url(baseUrl + "auth/refresh")
            .post(JSONObject().put("refresh_token", refresh).toString().toRequestBody(json))
            .build()
        try {
            refreshClient().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "token refresh failed: HTTP ${response.code}")
                    if (response.code == 401 || response.code == 403) {
                        refreshTokenDead = true
                        onRefreshTokenDead?.invoke()
                    }
                    return false
                }
                val data = JSONObject(response.body?.string() ?: "{}").optJSONObject("data")
                val access = data?.optString("access_token").orEmpty()
                if (access.isBlank()) return false
                val newRefresh = data?.optString("refresh_token").orEmpty().ifBlank { refresh }
                tokenManager.token = access
                setRefreshToken(newRefresh)
                try { onTokenRefreshed?.invoke(access, newRefresh) } catch (e: Exception) {
                    Log.w(TAG, "onTokenRefreshed failed: ${e.message}")
                }
                return true
            }
        } catch (e: Exception) {
            Log.w(TAG, "token refresh failed: ${e.message}")
            return false
        }
    }

    // ── Server ────────────────────────────────────────────────────────────────

    val baseUrl: String
        @JvmName("baseUrlValue") get() = ServerConfig.baseUrl()

    fun getBaseUrl(): String = ServerConfig.baseUrl()

    /** Reads the saved environment and the proxy settings; the client is rebuilt with them. */
    fun init(context: Context, prefs: SharedPreferences) {
        appContext = context.applicationContext
        envPrefs = prefs
        prefs.getString(ENV_KEY, null)?.let { ServerConfig.currentEnv = it }
        synchronized(this) {
            client = null
            apis = null
        }
    }

    /** Switches between "dev" and "prod"; later calls go to the new server. */
    fun setEnvironment(env: String) {
        ServerConfig.currentEnv = env
        envPrefs?.edit()?.putString(ENV_KEY, env)?.apply()
    }

    // ── HTTP ──────────────────────────────────────────────────────────────────

    /**
     * A builder without the app's interceptors, with the platform's certificate and host name
     * checks, with the proxy from the data settings.
     */
    fun rawTrustAllBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        proxy()?.let { builder.proxy(it) }
        return builder
    }

    /** The proxy that DataStorageScreen saves ("mars_data_storage"), or null when it is off. */
    private fun proxy(): Proxy? {
        val prefs = appContext?.getSharedPreferences("mars_data_storage", Context.MODE_PRIVATE) ?: return null
        if (!prefs.getBoolean("use_proxy", false)) return null
        val host = prefs.getString("proxy_host", "")?.trim().orEmpty()
        val port = prefs.getString("proxy_port", "")?.trim()?.toIntOrNull() ?: return null
        if (host.isEmpty() || port !in 1..65535) return null
        val type = if (prefs.getString("proxy_type", "SOCKS5") == "HTTP") Proxy.Type.HTTP else Proxy.Type.SOCKS
        return Proxy(type, InetSocketAddress.createUnresolved(host, port))
    }

    private val authHeader = Interceptor { chain ->
        val request = chain.request()
        val current = tokenManager.token
        if (current.isNullOrBlank() || request.header("Authorization") != null) {
            chain.proceed(request)
        } else {
            chain.proceed(request.newBuilder().header("Authorization", "Bearer $current").build())
        }
    }

    /** On a 401 to a call that carried a token: one refresh and one retry. */
    private val refreshOn401 = Authenticator { _, response ->
        val sent = response.request.header("Authorization") ?: return@Authenticator null
        if (response.priorResponse != null) {
            authFailed()
            return@Authenticator null
        }
        val fresh = synchronized(refreshLock) {
            val current = tokenManager.token
            // Another call may have renewed the tokens while this one was on its way.
            if (!current.isNullOrBlank() && "Bearer $current" != sent) current
            else if (refreshBlocking()) tokenManager.token
            else null
        }
        if (fresh == null) {
            authFailed()
            null
        } else {
            response.request.newBuilder().header("Authorization", "Bearer $fresh").build()
        }
    }

    private fun authFailed() {
        try { tokenManager.onAuthFailed?.invoke() } catch (e: Exception) {
            Log.w(TAG, "onAuthFailed failed: ${e.message}")
        }
    }

    private fun httpClient(): OkHttpClient = client ?: synchronized(this) {
        client ?: rawTrustAllBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(HostFailoverInterceptor())
            .addInterceptor(authHeader)
            .addInterceptor(PremiumRequiredInterceptor())
            .addInterceptor(sniffInterceptor)
            .authenticator(refreshOn401)
            .build()
            .also { client = it }
    }

    /** Shares the main client's connections, without its token handling. */
    private fun refreshClient(): OkHttpClient = httpClient().newBuilder()
        .apply {
            interceptors().clear()
            interceptors().add(HostFailoverInterceptor())
        }
        .authenticator(Authenticator.NONE)
        .build()

    private class Apis(val baseUrl: String, retrofit: Retrofit) {
        val chatApi: ChatApi = retrofit.create(ChatApi::class.java)
        val authApi: AuthApi = retrofit.create(AuthApi::class.java)
        val eventsApi: EventsApi = retrofit.create(EventsApi::class.java)
        val callLinkApi: CallLinkApi = retrofit.create(CallLinkApi::class.java)
        val callApi: CallApi = retrofit.create(CallApi::class.java)
        val vaultApi: VaultApi = retrofit.create(VaultApi::class.java)
    }

    /** The APIs for the current base URL; built again when the base URL changes. */
    private fun apis(): Apis {
        val url = baseUrl
        apis?.takeIf { it.baseUrl == url }?.let { return it }
        return synchronized(this) {
            apis?.takeIf { it.baseUrl == url } ?: Apis(
                url,
                Retrofit.Builder()
                    .baseUrl(url)
                    .client(httpClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
            ).also { apis = it }
        }
    }

    val chatApi: ChatApi
        @JvmName("chatApiValue") get() = apis().chatApi

    fun getChatApi(): ChatApi = apis().chatApi

    val authApi: AuthApi get() = apis().authApi

    val eventsApi: EventsApi get() = apis().eventsApi

    val callLinkApi: CallLinkApi get() = apis().callLinkApi

    val callApi: CallApi get() = apis().callApi

    fun getVaultApi(): VaultApi = apis().vaultApi

    // ── Calls ─────────────────────────────────────────────────────────────────

    suspend fun getIceServers(): List<PeerConnection.IceServer> {
        val response = chatApi.getIceServers()
        val data = response.body()?.takeIf { response.isSuccessful && it.ok }?.data
            ?: throw IOException("ICE servers: HTTP ${response.code()}")
        return data.iceServers.map { entry ->
            val urls = when (val u = entry.urls) {
                is List<*> -> u.mapNotNull { it?.toString() }
                else -> listOf(u.toString())
            }
            PeerConnection.IceServer.builder(urls)
                .apply {
                    entry.username?.let { setUsername(it) }
                    entry.credential?.let { setPassword(it) }
                }
                .createIceServer()
        }
    }

    /** Rings [calleeId] with the offer; returns the call id. */
    suspend fun startCall(calleeId: String, type: String, sdp: String): String {
        val response = chatApi.initiateCall(CallInitiateRequest(calleeId = calleeId, type = type, offerSdp = sdp))
        val body = response.body()
        if (!response.isSuccessful || body?.ok != true || body.data == null) {
            throw IOException(body?.error?.message ?: "Call failed (HTTP ${response.code()})")
        }
        return body.data.callId
    }

    suspend fun answerCall(callId: String, sdp: String) {
        val response = chatApi.answerCall(callId, CallAnswerRequest(answerSdp = sdp))
        if (!response.isSuccessful || response.body()?.ok != true) {
            throw IOException(response.body()?.error?.message ?: "Answer failed (HTTP ${response.code()})")
        }
    }

    /** Best effort: a failure is only logged. */
    suspend fun endCall(callId: String, reason: String) {
        try {
            val response = chatApi.endCall(callId, CallEndRequest(reason))
            if (!response.isSuccessful) Log.w(TAG, "endCall $callId: HTTP ${response.code()}")
        } catch (e: Exception) {
            Log.w(TAG, "endCall $callId failed: ${e.message}")
        }
    }

    /** [candidate] holds `candidate`, `sdpMid` and `sdpMLineIndex`. */
    suspend fun sendIceCandidate(callId: String, candidate: JSONObject) {
        val response = chatApi.sendIceCandidate(
            callId,
            IceCandidateRequest(
                candidate = candidate.optString("candidate"),
                sdpMid = candidate.optString("sdpMid").takeIf { candidate.has("sdpMid") },
                sdpMlineIndex = candidate.optInt("sdpMLineIndex")
            )
        )
        if (!response.isSuccessful) Log.w(TAG, "sendIceCandidate $callId: HTTP ${response.code()}")
    }

    /**
     * The signals of one call from the event feed (`events/poll`, once a second), as JSON objects
     * of type "answer" (`sdp`), "ice" (`candidate`, `sdpMid`, `sdpMLineIndex`) or "end". Ends after
     * "end".
     */
    fun observeCallSignals(callId: String): Flow<JSONObject> = flow {
        var lastEventId: Long? = null
        while (true) {
            val data = try {
                val response = eventsApi.pollEvents(lastEventId?.toString())
                response.body()?.takeIf { response.isSuccessful && it.ok }?.data
            } catch (e: IOException) {
                null
            }
            if (data != null) {
                data.lastEventId?.let { lastEventId = it }
                for (event in data.events) {
                    val payload = event.data ?: continue
                    if (payload.str("call_id") != callId) continue
                    when (event.type) {
                        "call_answered" -> emit(
                            JSONObject().put("type", "answer").put("sdp", payload.str("answer_sdp") ?: payload.str("sdp"))
                        )
                        "ice_candidate" -> emit(
                            JSONObject().put("type", "ice")
                                .put("candidate", payload.str("candidate"))
                                .put("sdpMid", payload.str("sdp_mid"))
                                .put("sdpMLineIndex", payload.get("sdp_mline_index")?.takeIf { !it.isJsonNull }?.asInt ?: 0)
                        )
                        "call_ended" -> {
                            emit(JSONObject().put("type", "end"))
                            return@flow
                        }
                    }
                }
            }
            delay(1_000L)
        }
    }

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString
}
