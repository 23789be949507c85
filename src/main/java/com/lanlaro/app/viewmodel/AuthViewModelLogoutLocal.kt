package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.logout
import android.content.Context
import coil.Coil
import com.lanlaro.app.data.PushTokenManager
import com.lanlaro.app.data.SseFallbackService
import com.lanlaro.app.data.db.AppDatabase
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.util.MarsE2E

/** Suspend helper: tears down the local session state on logout. */
internal suspend fun logoutLocal(context: Context?, m: AuthViewModel) {
    // Unregister push token
    if (context != null) {
        // Each teardown step has its own try, so a failed unregister never blocks the clears
        // below. With a null context only the repository logout and decrypt-cache steps run.
        try { PushTokenManager.unregisterDevice(context) } catch (_: Exception) {}
        // Drop the app's Coil image loader; the next image load builds a fresh one.
        try { Coil.reset() } catch (_: Exception) {}
    }

    // Clear profile cache from SharedPreferences
    context?.getSharedPreferences("mars_user_profile", Context.MODE_PRIVATE)
        ?.edit()?.clear()?.apply()

    // Clear stored session through the repository
    try { m.repository.logout() } catch (_: Exception) {}

    // Drop cached decrypted messages
    ChatRepository.clearDecryptCache()
    // Make sure MarsE2E is initialised
    try {
        // The value is discarded and any failure is ignored, so logout always carries on.
        MarsE2E.peerKeyRotations
    } catch (_: Exception) {}

    // Stop SSE background service
    context?.let { ctx -> SseFallbackService.stop(ctx) }

    // Clear per-account SharedPreferences
    context?.let { ctx: Context ->
        try {
            // All these files share one try, so the first throw skips every later clear. apply()
            // writes to disk asynchronously.
            ctx.getSharedPreferences("mars_talk_prefs", Context.MODE_PRIVATE).edit().clear().apply()
            ctx.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE).edit().clear().apply()
            ctx.getSharedPreferences("mars_notification_settings", Context.MODE_PRIVATE).edit().clear().apply()
            // Sync cursors and avatar freshness stamps.
            ctx.getSharedPreferences("mars_sync", Context.MODE_PRIVATE).edit().clear().apply()
            ctx.getSharedPreferences("mars_avatar_freshness", Context.MODE_PRIVATE).edit().clear().apply()
            // Media auto-download toggles.
            ctx.getSharedPreferences("mars_media_download", Context.MODE_PRIVATE).edit().clear().apply()
            // Upload-session resume data.
            ctx.getSharedPreferences("mars_upload_sessions", Context.MODE_PRIVATE).edit().clear().apply()
            // Push-prefs meta.
            ctx.getSharedPreferences("mars_push_prefs_meta", Context.MODE_PRIVATE).edit().clear().apply()
            ctx.getSharedPreferences("mars_offline_queue", Context.MODE_PRIVATE).edit().clear().apply()
            // Encrypted offline queue.
            ctx.getSharedPreferences("mars_offline_queue_encrypted", Context.MODE_PRIVATE).edit().clear().apply()
            // Recent searches.
            ctx.getSharedPreferences("mars_recent_searches", Context.MODE_PRIVATE).edit().clear().apply()
        } catch (_: Exception) {}
    }

    // Clear the Room database and the cache owner marker.
    context?.let { ctx: Context ->
        try {
            // If clearAllTables throws, for example when called on the main thread, the owner
            // marker below is left in place.
            AppDatabase.getInstance(ctx).clearAllTables()
            ctx.getSharedPreferences("mars_cache_owner", Context.MODE_PRIVATE).edit().clear().apply()
        } catch (_: Exception) {}
    }
}
