package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.OfflineQueue
import com.lanlaro.app.data.repository.PendingMessage
import com.lanlaro.app.data.repository.getCachedChat
import com.lanlaro.app.data.repository.getChat
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

suspend fun ChatViewModel.flushAllOfflineQueues(chatIds: List<String>, allPending: List<PendingMessage>, queue: OfflineQueue) {
        flushMutex.withLock {
            // Fetch all chat objects once so we can check the type per message
            // without re-hitting the API inside the per-message loop.
            val chatByIdMap = mutableMapOf<String, com.lanlaro.app.data.model.Chat?>()
            for (chatId in chatIds) {
                // Cached chats first, the API only as a fallback
                val cached = repository.getCachedChat(chatId)
                if (cached != null) { chatByIdMap[chatId] = cached; continue }
                chatByIdMap[chatId] = when (val r = repository.getChat(chatId)) {
                    is ApiResult.Success -> r.data
                    is ApiResult.Error -> null
                }
            }

            var sentCount = 0
            var failedCount = 0

            for (pending in allPending) {
                // Re-verify the session is still the same user before every send.
                val ownerAtSendTime = queue.prefs.getString("owner_user_id", null)
                if (ownerAtSendTime != null && ownerAtSendTime != ApiClient.userId) {
                    // Session changed — abort silently.
                    return
                }

                // Re-read the queue each iteration to confirm this message is still queued.
                val currentQueue = queue.getAll()
                val stillPending = currentQueue.any { it.localId == pending.localId }
                if (!stillPending) continue

                // Mark this item as actively sending.
                queue.updateStatus(pending.localId, "sending")

                val chat = chatByIdMap[pending.chatId]
                val dmRecipientId = chat?.takeIf { it.type == "direct" }?.otherUserId
                // A chat whose lookup failed may be direct, so its key is looked up too.
                val encryptedContent = if ((chat == null || chat.type == "direct") && com.lanlaro.app.MarsApplication.appContext != null) {
                    val roomKey = com.lanlaro.app.crypto.DmAesMode.keyFor(
                        com.lanlaro.app.MarsApplication.appContext!!, pending.chatId
                    )
                    if (roomKey != null) {
                        try { com.lanlaro.app.crypto.DmAesMode.encrypt(pending.content, roomKey) }
                        catch (e: Exception) { null }
                    } else pending.content
                } else pending.content
                if (encryptedContent == null) {
                    // Encryption failed for a direct message: never send it unencrypted.
                    failedCount++
                    val shouldRetry = queue.incrementRetry(pending.localId)
                    if (!shouldRetry) {
                        _chatDetailState.update { state ->
                            val messages = state.messages.map { msg ->
                                if (msg.id == pending.localId || msg.id == "pending_${pending.localId}")
                                    msg.copy(status = "failed")
                                else msg
                            }
                            state.copy(messages = messages)
                        }
                        queue.remove(pending.localId)
                        android.util.Log.w("ChatViewModel", "Offline message ${pending.localId} could not be encrypted — evicted from queue")
                    }
                    continue
                }
                when (val result = repository.sendMessage(
                    chatId = pending.chatId,
                    content = encryptedContent,
                    clientMessageId = pending.localId
                )) {
                    is ApiResult.Success -> {
                        queue.remove(pending.localId)
                        sentCount++
                        // Reconcile: swap the "pending_..." id with the real server id.
                        repository.replaceOptimisticMessage(result.data, pending.localId)
                        persistMessageToRoom(result.data)
                        _chatDetailState.update { state ->
                            var replaced = false
                            val updatedMessages = state.messages.map { msg ->
                                if (!replaced && (msg.id == pending.localId || msg.id == "pending_${pending.localId}")) {
                                    replaced = true
                                    result.data.copy(localClientId = pending.localId)
                                } else msg
                            }.distinctBy { it.id }
                            state.copy(messages = updatedMessages)
                        }
                    }
                    is ApiResult.Error -> {
                        failedCount++
                        val shouldRetry = queue.incrementRetry(pending.localId)
                        if (!shouldRetry) {
                            // All retries exhausted for this message — mark it as failed in the
                            // UI, then remove it from the queue.
                            _chatDetailState.update { state ->
                                val messages = state.messages.map { msg ->
                                    if (msg.id == pending.localId || msg.id == "pending_${pending.localId}")
                                        msg.copy(status = "failed")
                                    else msg
                                }
                                state.copy(messages = messages)
                            }
                            queue.remove(pending.localId)
                            android.util.Log.w("ChatViewModel", "Offline message ${pending.localId} exhausted retries — evicted from queue")
                        }
                        // On 429, wait for the message's backoff delay before attempting
                        // the next message.
                        if (result.code == 429) {
                            val backoff = pending.backoffDelayMs()
                            kotlinx.coroutines.delay(backoff)
                        }
                    }
                }
            }

            if (sentCount > 0) {
                _snackbarEvent.tryEmit(
                    ChatViewModel.SnackbarEvent(
                        com.lanlaro.app.MarsApplication.appContext!!.getString(R.string.pending_messages_sent),
                        null
                    )
                )
            }
        }
    }
