package com.lanlaro.app.data

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.RegisterDeviceRequest
import com.lanlaro.app.data.model.UpdateDeviceRequest
import com.lanlaro.app.util.MarsE2E
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

/**
 * Manages device registration and push token lifecycle.
 * Registers the device, stores credentials encrypted in SharedPreferences,
 * and updates the push token when it changes.
 */
object PushTokenManager {

    private const val TAG = "PushTokenManager"
    private const val PREFS_NAME = "mars_push_prefs"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_PUSH_TOKEN = "push_token"

    private lateinit var prefs: SharedPreferences

    /** Single-writer lock for device registration — prevents concurrent registrations from fighting */
    private val registrationJob = AtomicReference<CompletableDeferred<String?>?>(null)

    fun getPrefs(context: Context): SharedPreferences {
        // The first store chosen is cached for the process, so a fallback sticks until restart.
        if (::prefs.isInitialized) return prefs
        val appContext = context.applicationContext
        return try {
            val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            EncryptedSharedPreferences.create(
                PREFS_NAME,
                masterKey,
                appContext,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            ).also { prefs = it }
        } catch (e: Throwable) {
            // Any failure of encrypted storage falls back to plain preferences.
            Log.w(TAG, "EncryptedSharedPreferences unavailable — plaintext fallback: ${e.message}")
            // A separate file name keeps plaintext values apart from the encrypted store; values
            // already in one are not visible through the other.
            appContext.getSharedPreferences("${PREFS_NAME}_fallback", Context.MODE_PRIVATE)
                .also { prefs = it }
        }
    }

    fun getDeviceId(context: Context): String? =
        getPrefs(context).getString(KEY_DEVICE_ID, null)

    private fun saveDeviceId(context: Context, deviceId: String) {
        getPrefs(context).edit().putString(KEY_DEVICE_ID, deviceId).apply()
        // Reset E2E peer-key rotation state for the new device identity.
        MarsE2E.clearPeerKeyRotationState(deviceId)
    }

    /** Register device if not already registered. Returns error message on failure, null on success. */
    suspend fun registerDeviceIfNeeded(context: Context): String? {
        // No token means we're not logged in — skip to avoid incorrectly clearing device ID
        if (!ApiClient.hasToken()) return null
        val existingId = getDeviceId(context)
        // A blank stored id counts as unregistered.
        if (!existingId.isNullOrBlank()) return null

        // Single-writer guard: only one coroutine registers at a time.
        // Others return the same result (or null if already registered).
        val existing = registrationJob.get()
        // Waiters get the owner's exact result, including its error message; if the owner threw,
        // await rethrows that exception here.
        if (existing != null) return existing.await()

        val deferred = CompletableDeferred<String?>()
        // Losing the race means another coroutine installed its deferred after the read above;
        // await that one instead. If it already finished and cleared the slot, this returns null
        // without registering.
        if (!registrationJob.compareAndSet(null, deferred)) {
            return registrationJob.get()?.await()
        }

        return try {
            // Double-check inside the lock (another coroutine may have completed registration)
            val result = if (getDeviceId(context).isNullOrBlank()) {
                doRegisterDevice(context)
            } else null
            deferred.complete(result)
            result
        } catch (e: Throwable) {
            deferred.completeExceptionally(e)
            throw e
        } finally {
            // Clears the slot only if it still holds this call's deferred, so a newer
            // registration's deferred is never removed.
            registrationJob.compareAndSet(deferred, null)
        }
    }

    /**
     * Perform the actual device registration API call.
     * Returns error message on failure, null on success.
     */
    private suspend fun doRegisterDevice(context: Context): String? {
        return try {
            val pushToken = getPrefs(context).getString(KEY_PUSH_TOKEN, null)
            val deviceName = "${Build.MODEL ?: "Android Device"} (Android ${Build.VERSION.RELEASE ?: ""})"

            val response = ApiClient.chatApi.registerDevice(
                RegisterDeviceRequest(name = deviceName, platform = "android", pushToken = pushToken),
            )

            // A successful body without data still counts as success and saves nothing.
            if (response.isSuccessful && response.body()?.ok == true) {
                response.body()?.data?.let { device ->
                    saveDeviceId(context, device.id)
                }
                null
            } else {
                // 401 is not reported as an error
                if (response.code() == 401) return null
                val serverError = response.body()?.error?.message?.takeIf { it.isNotBlank() }
                    ?: try {
                        val text = response.errorBody()?.string()
                        if (!text.isNullOrBlank()) JSONObject(text).optJSONObject("error")?.optString("message") else null
                    } catch (_: Exception) { null }
                    ?: "Device registration failed (${response.code()})"
                // Auth/token errors are suppressed in the UI.
                if (serverError.contains("expired", ignoreCase = true) ||
                    serverError.contains("token", ignoreCase = true)) {
                    null
                // At the device limit — reclaim by removing the oldest device and retrying once
                } else if (serverError.contains("Maximum", ignoreCase = true) ||
                    serverError.contains("DEVICE_LIMIT", ignoreCase = true)) {
                    if (tryReclaimDevice(context, deviceName)) null else serverError
                } else {
                    serverError
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Network and parsing failures return an error message; no id is saved, so the
            // next call registers again.
            "Device registration failed"
        }
    }

    /** Remove the oldest registered device then re-attempt registration. Returns true on success. */
    suspend fun tryReclaimDevice(context: Context, deviceName: String): Boolean {
        return try {
            val devicesResp = ApiClient.chatApi.getDevices()
            if (!devicesResp.isSuccessful || devicesResp.body()?.ok != true) return false
            // The device with the smallest lastActiveAt is removed; a null or empty list returns
            // false.
            val oldest = devicesResp.body()?.data?.devices
                ?.minByOrNull { it.lastActiveAt }
                ?: return false
            // Registration is retried whatever removeDevice returns.
            ApiClient.chatApi.removeDevice(oldest.id)
            val pushToken = getPrefs(context).getString(KEY_PUSH_TOKEN, null)
            val resp = ApiClient.chatApi.registerDevice(
                RegisterDeviceRequest(name = deviceName, platform = "android", pushToken = pushToken),
            )
            if (resp.isSuccessful && resp.body()?.ok == true) {
                val device = resp.body()?.data ?: return false
                // The id is saved through saveDeviceId, which also resets peer-key rotation state.
                saveDeviceId(context, device.id)
                true
            } else false
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) { false }
    }

    /**
     * Remove this device from the server and clear local state.
     */
    suspend fun unregisterDevice(context: Context) {
        // With no stored id nothing is removed or cleared, not even the push token.
        val deviceId = getDeviceId(context) ?: return
        if (!ApiClient.hasToken()) {
            clearAll(context)
            return
        }
        try {
            ApiClient.chatApi.removeDevice(deviceId)
        } catch (_: Exception) {
            // Local state is cleared even if the server call fails
        } finally {
            clearAll(context)
        }
    }

    /**
     * Update the server-side push token for this device.
     *
     * @param token  The new push token.
     */
    suspend fun updatePushToken(context: Context, token: String) {
        // The token is stored before the registration checks so that a later doRegisterDevice
        // sends it.
        getPrefs(context).edit().putString(KEY_PUSH_TOKEN, token).apply()

        val deviceId = getDeviceId(context)
        if (deviceId.isNullOrBlank()) return       // not registered yet
        if (!ApiClient.hasToken()) return          // not logged in

        try {
            ApiClient.chatApi.updateDevice(
                deviceId = deviceId,
                request = UpdateDeviceRequest(pushToken = token)
            )
            // Fire-and-forget; don't throw if request fails
        } catch (_: Exception) {
            // Silently ignore errors on push-token updates
        }
    }

    /** Remove all push-related preferences. */
    fun clearAll(context: Context) {
        // Clears both the device id and the push token in the current store only.
        getPrefs(context).edit().clear().apply()
    }
}
