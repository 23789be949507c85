package com.lanlaro.app.viewmodel

import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.OfflineQueue
import com.lanlaro.app.data.repository.PendingMessage
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/**
 * Walk [pending] for this chat and try to re-send each message while holding
 * [ChatViewModel.flushMutex]. Success → drop from queue, reconcile optimistic
 * state, persist to Room. Error → increment retry count and mark the message
 * failed when no further retry is allowed.
 *
 * On HTTP 429 waits `backoffDelayMs()` before the next queued item.
 */
internal suspend fun flushOfflineQueueJob(
    model: ChatViewModel,
    pending: List<PendingMessage>,
    queue: OfflineQueue,
    chatId: String,
    peerId: String?,
    chatType: String?,
) {
    // Holding the lock for the whole pass keeps a second flush on this model from walking the same
    // items at the same time.
    model.flushMutex.withLock {
        for (pm in pending) {
            // Stop when the queue belongs to another user
            val ownerId = queue.prefs.getString("owner_user_id", null)
            // Checked per item, so a user switch mid-pass stops the remaining sends; a missing
            // owner id never stops it.
            if (ownerId != null && ownerId != ApiClient.userId) break

            // Skip items that are no longer in the queue
            if (queue.getAll().none { it.localId == pm.localId }) continue

            queue.updateStatus(pm.localId, "sending")

            // Encrypt DM content with the peer key when one is available
            val contentToSend = if (chatType == null || chatType == "direct") {
                val appCtx = MarsApplication.appContext
                // With no app context there is no key lookup, so the text goes out unencrypted.
                val peerKey = if (appCtx != null) DmAesMode.keyFor(appCtx, chatId) else null
                if (peerKey != null) {
                    // An encryption failure becomes null and is handled below as a retry, not as a
                    // plain-text send.
                    try { DmAesMode.encrypt(pm.content, peerKey) } catch (_: Exception) { null }
                } else {
                    pm.content
                }
            } else {
                pm.content
            }

            // Never fall back to the unencrypted text once a peer key exists
            if (contentToSend == null) {
                // A false result means no retry is left; the item is marked failed but stays in
                // the queue.
                if (!queue.incrementRetry(pm.localId)) {
                    queue.updateStatus(pm.localId, "failed")
                }
                continue
            }

            val result = model.repository.sendMessage(
                chatId = chatId,
                content = contentToSend,
                clientMessageId = pm.localId,
            )
            when (result) {
                is ApiResult.Success -> {
                    queue.remove(pm.localId)
                    val realMessage = result.data
                    // Tie the optimistic message to the server message
                    model.repository.replaceOptimisticMessage(realMessage, pm.localId)
                    model.persistMessageToRoom(realMessage)
                    // Swap the optimistic entry for the server message, keeping the local id
                    model._chatDetailState.update { s ->
                        val list = s.messages.toMutableList()
                        // The optimistic entry may carry either the bare local id or the
                        // "pending_" form; either one is replaced.
                        val idx = list.indexOfFirst { it.id == pm.localId || it.id == "pending_${pm.localId}" }
                        if (idx >= 0) {
                            list[idx] = realMessage.copy(localClientId = pm.localId)
                        } else {
                            list.add(realMessage)
                        }
                        // Drops a second copy of the server id if it is already in the list,
                        // keeping the earlier entry.
                        s.copy(messages = list.distinctBy { it.id })
                    }
                }
                is ApiResult.Error -> {
                    if (!queue.incrementRetry(pm.localId)) {
                        queue.updateStatus(pm.localId, "failed")
                    }
                    // Rate limited: wait before the next queued item.
                    if (result.code == 429) {
                        // Only 429 pauses the loop; other errors move straight to the next item.
                        kotlinx.coroutines.delay(pm.backoffDelayMs())
                    }
                }
            }
        }
    }
}
