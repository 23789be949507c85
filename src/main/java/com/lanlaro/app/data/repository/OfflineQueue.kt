package com.lanlaro.app.data.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanlaro.app.data.api.ApiClient

/**
 * Persistent queue for messages that are waiting to be sent.
 *
 * Uses EncryptedSharedPreferences for the queue, with the master key kept in the
 * Android Keystore. If the Keystore is unavailable it falls back to plain
 * SharedPreferences.
 */
class OfflineQueue(context: Context) {
    /**
     * The store is chosen once per instance. The plain fallback uses a different file name, so
     * entries written to one store are not seen through the other.
     */
    val prefs: SharedPreferences = run {
        try {
            val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
            EncryptedSharedPreferences.create(
                "mars_offline_queue_encrypted",
                masterKey,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // Keystore access failed: use a non-encrypted store instead.
            context.getSharedPreferences("mars_offline_queue", Context.MODE_PRIVATE)
        }
    }
    private val gson = Gson()

    /**
     * The lock lives in the companion, so every OfflineQueue instance shares it and their
     * read-modify-write steps never interleave.
     */
    companion object {
        /** Shared lock guarding all read-modify-write operations on the queue. */
        internal val lock = Any()
    }

    /** Add a message to the queue. */
    fun enqueue(msg: PendingMessage) {
        synchronized(lock) {
            // Record the owning user the first time a message is queued.
            val currentOwner = prefs.getString("owner_user_id", null)
            // Only the first user is recorded, and clear() removes it. If no user id is available
            // yet, the next enqueue tries again.
            if (currentOwner == null) {
                val userId = ApiClient.getUserId()
                if (userId != null) {
                    prefs.edit().putString("owner_user_id", userId).apply()
                }
            }
            // Reading and saving inside the lock keeps two concurrent enqueues from dropping each
            // other's entry.
            val queue = getAll().toMutableList()
            queue.add(msg)
            save(queue)
        }
    }

    /** Get all pending messages for a specific chat. */
    fun getForChat(chatId: String): List<PendingMessage> {
        return getAll().filter { it.chatId == chatId }
    }

    /** Get all pending messages. */
    fun getAll(): List<PendingMessage> {
        // A missing key and unparseable JSON both give an empty list. The next save then
        // overwrites the stored value.
        val json = prefs.getString("pending_messages", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<PendingMessage>>() {}.type
            gson.fromJson<List<PendingMessage>>(json, type) ?: emptyList()
        } catch (_: Exception) {
            emptyList()
        }
    }

    /** Increment retry count and update status for a pending message. */
    fun incrementRetry(localId: String): Boolean {
        synchronized(lock) {
            val queue = getAll().toMutableList()
            val index = queue.indexOfFirst { it.localId == localId }
            if (index < 0) return false

            val msg = queue[index]
                // MAX_AUTO_RETRIES (4) is below MAX_RETRIES (50), so failure comes at retryCount 4
                // or after 24 hours. FAILED entries stay queued until removed or reset.
                if (msg.retryCount >= PendingMessage.MAX_RETRIES || msg.retryCount >= PendingMessage.MAX_AUTO_RETRIES || msg.isStale()) {
                // Max retries exceeded or too old — mark as failed and leave in queue
                queue[index] = msg.copy(status = PendingMessage.STATUS_FAILED)
                save(queue)
                return false
            }

            // Stamping lastAttemptAt with the current time starts the next backoff window.
            queue[index] = msg.copy(
                retryCount = msg.retryCount + 1,
                status = PendingMessage.STATUS_PENDING,
                lastAttemptAt = System.currentTimeMillis()
            )
            save(queue)
            return true
        }
    }

    /** Update message status (sending, failed, etc.). */
    fun updateStatus(localId: String, status: String) {
        synchronized(lock) {
            val queue = getAll().toMutableList()
            val index = queue.indexOfFirst { it.localId == localId }
            if (index >= 0) {
                queue[index] = queue[index].copy(status = status)
                save(queue)
            }
        }
    }

    /** Get messages eligible for retry based on exponential backoff delay. */
    fun getRetryable(): List<PendingMessage> {
        val now = System.currentTimeMillis()
        return getAll().filter {
            // The comparison is strict. With retryCount 1 and the last attempt 3 s ago, 3000 >
            // 4000 is false, so the message waits.
            it.canRetry() && it.canAutoRetry() && it.status != PendingMessage.STATUS_SENDING && it.status != PendingMessage.STATUS_FAILED && (now - it.lastAttemptAt) > it.backoffDelayMs()
        }
    }

    /** Reset the retry budget when the connection is restored.
     *  FAILED messages, stale SENDING messages (>60s) and messages that were already
     *  retried go back to PENDING with a zero retry count.
     *  Returns the number of messages reset.
     */
    fun resetRetryBudgetForReconnect(): Int {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val queue = getAll()
            var reset = 0
            val newQueue = queue.toMutableList()
            for (i in newQueue.indices) {
                // SENDING entries younger than 60 s are left alone. createdAt is kept, so entries
                // older than 24 hours still fail canRetry after a reset.
                val msg = newQueue[i]
                // Skip SENDING messages that might still have an active send in progress.
                val shouldReset =
                    (msg.status != PendingMessage.STATUS_SENDING || now - msg.lastAttemptAt > 60_000L) &&
                    (msg.status == PendingMessage.STATUS_FAILED ||
                        msg.status == PendingMessage.STATUS_SENDING ||
                        msg.retryCount > 0)
                if (shouldReset) {
                    // Setting lastAttemptAt to 0 makes the backoff window already elapsed.
                    newQueue[i] = msg.copy(retryCount = 0, status = PendingMessage.STATUS_PENDING, lastAttemptAt = 0L)
                    reset++
                }
            }
            if (reset > 0) save(newQueue)
            return reset
        }
    }

    /** Reclaim stale SENDING messages (>60s).
     *  Resets stuck messages to PENDING so they can be retried. */
    fun reclaimStaleSending() {
        synchronized(lock) {
            val now = System.currentTimeMillis()
            val queue = getAll()
            var reclaimed = 0
            val newQueue = queue.toMutableList()
            for (i in newQueue.indices) {
                val msg = newQueue[i]
                // Only the status changes, so retryCount and the backoff clock carry on from the
                // last attempt.
                if (msg.status == PendingMessage.STATUS_SENDING && now - msg.lastAttemptAt > 60_000L) {
                    newQueue[i] = msg.copy(status = PendingMessage.STATUS_PENDING)
                    reclaimed++
                }
            }
            if (reclaimed > 0) save(newQueue)
        }
    }

    /** Remove a message from the queue. */
    fun remove(localId: String) {
        synchronized(lock) {
            val queue = getAll().toMutableList()
            queue.removeAll { it.localId == localId }
            save(queue)
        }
    }

    /** Clear the entire queue. */
    fun clear() {
        synchronized(lock) {
            // Removing the owner too means the next enqueue records whoever is signed in then.
            prefs.edit().remove("pending_messages").remove("owner_user_id").apply()
        }
    }

    /** Persist the queue. */
    fun save(queue: List<PendingMessage>) {
        // This replaces the whole stored list. apply() writes to disk in the background.
        prefs.edit()
            .putString("pending_messages", gson.toJson(queue))
            .apply()
    }
}
