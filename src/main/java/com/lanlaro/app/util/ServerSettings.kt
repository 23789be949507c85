package com.lanlaro.app.util

import com.lanlaro.app.data.api.ApiClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Request
import org.json.JSONObject

/**
 * The server's public settings (`GET settings/public`, no login needed), fetched once at start.
 * Message loading waits for them (briefly) so that decryption knows whether E2E is on.
 */
object ServerSettings {
    private const val WAIT_MS = 3_000L

    private val loaded = CompletableDeferred<Unit>()

    /** `e2e_enabled` of the public settings; on until the server says otherwise. */
    @Volatile
    var isE2EEnabled: Boolean = true
        private set

    suspend fun fetch() {
        try {
            withContext(Dispatchers.IO) {
                val client = ApiClient.rawTrustAllBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder().url(ApiClient.baseUrl + "settings/public").get().build()
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val data = JSONObject(response.body?.string() ?: "{}").optJSONObject("data")
                        if (data != null && data.has("e2e_enabled")) isE2EEnabled = data.optBoolean("e2e_enabled", true)
                    }
                }
            }
        } finally {
            // Waiters go on after a failed fetch too, with the current value.
            loaded.complete(Unit)
        }
    }

    /**
     * Waits up to three seconds for the first fetch, then answers [isE2EEnabled]. Only the first
     * wait can be long: after it, nobody waits any more.
     */
    suspend fun isE2EEnabledAwaited(): Boolean {
        withTimeoutOrNull(WAIT_MS) { loaded.await() }
        loaded.complete(Unit)
        return isE2EEnabled
    }
}
