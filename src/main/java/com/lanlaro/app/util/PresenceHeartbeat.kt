package com.lanlaro.app.util

import android.util.Log

import com.lanlaro.app.data.api.ApiClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Best-effort periodic heartbeat to the backend.
 *
 * Pings `AuthApi.heartbeat()` on a fixed 30s interval. A failed ping is
 * ignored; it doesn't start a retry loop of its own — the interval IS the
 * retry.
 */
object PresenceHeartbeat {
  val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

  @Volatile
  var job: Job? = null

  fun start() {
    // A running loop is kept; a finished or cancelled job lets start() launch a new one.
    if (job?.isActive == true) return
    job = scope.launch {
      while (isActive) {
        try {
          val response = ApiClient.authApi.heartbeat()
          if (!response.isSuccessful) {
            Log.w("PresenceHeartbeat", "heartbeat HTTP ${response.code()}")
          }
        } catch (e: Exception) {
          // Best-effort — don't retry here; the interval itself is the retry.
        }
        // The first ping goes out immediately; each wait starts after the previous ping returns.
        delay(30_000)
      }
    }
  }
}
