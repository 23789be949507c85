/*
 * After sign-in, compares the signed-in user id with the owner id stored in the offline queue's
 * preferences: another owner's queue is cleared, an unowned queue is claimed, and a kept non-empty
 * queue is flagged for flushing by ChatViewModel; exceptions are only logged.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.OfflineQueue

suspend fun AuthViewModel.handlePostLoginQueue(app: MarsApplication) {
    try {
        // Without a user id there is nothing to compare, so the queue is left untouched.
        val newUserId = ApiClient.getUserId() ?: return
        val queue = OfflineQueue(app.applicationContext)
        val prefs = queue.prefs
        val storedOwner = prefs.getString("owner_user_id", null)
        val queueSize = queue.getAll().size

        // An empty queue with no owner needs neither a claim nor a flush.
        if (queueSize == 0 && storedOwner == null) return

        if (storedOwner != null && storedOwner != newUserId) {
            // Queue belongs to different user — discard entirely
            queue.clear()
        } else {
            // Same user — keep queue and flush on next ChatViewModel
            if (storedOwner == null) prefs.edit().putString("owner_user_id", newUserId).apply()
            if (queueSize > 0) {
                ChatViewModel.requestQueueFlushOnNextActive()
            }
        }
    } catch (e: Exception) {
        android.util.Log.w("AuthViewModel", "handlePostLoginQueue failed (non-fatal): ${e.message}")
    }
}
