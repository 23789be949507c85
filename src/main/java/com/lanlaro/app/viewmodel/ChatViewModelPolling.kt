/*
 * Polls a chat's messages every three seconds while the scope is active and isPollingActive holds.
 * Once the WebSocket has stayed unauthenticated for 15 seconds, each tick refetches the messages
 * and merges them with optimistic and offline-queued entries, then seeds reactions and flushes the
 * queue.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/**
 * ChatViewModel extension: Sohbet mesaj polling'i.
 * WebSocket 15 saniyeden uzun süre bağlı değilse devreye girer.
 */
internal suspend fun ChatViewModel.startPolling(viewModelScope: CoroutineScope, chatId: String) {
    // WebSocket'in bağlı olmadığı ilk anın zamanı (0 = bağlı)
    var lastReceivedTime = 0L

    while (viewModelScope.isActive && isPollingActive) {
        delay(3000L)

        if (!isPollingActive) break

        if (WebSocketManager._isAuthenticated.get()) {
            // Resetting the timer makes the 15-second window restart on the next disconnect.
            lastReceivedTime = 0L
            continue
        }

        val now = System.currentTimeMillis()

        // The first unauthenticated tick only records the time. For example, if it is marked at 0
        // ms, the ticks near 3000 to 12000 skip and the one near 15000 fetches.
        if (lastReceivedTime == 0L) {
            lastReceivedTime = now
            continue
        }

        if (now - lastReceivedTime >= 15_000L) {
            when (val result = repository.getMessages(chatId)) {
                is ApiResult.Success -> {
                    val offlinePending = offlineQueue?.getForChat(chatId)
                        ?.map { ChatViewModel.createPendingMessage(it) } ?: emptyList()
                    val serverIds = result.data.map { it.id }.toSet()
                    // Queued messages whose ids the server already returned are dropped from the
                    // pending list.
                    val stillPending = offlinePending.filter { it.id !in serverIds }

                    _chatDetailState.update { s: ChatDetailState ->
                        val optimisticIds = s.messages.filter { it.id.startsWith("opt_") && it.id !in serverIds }
                        val existingRealIds = s.messages.any { !it.id.startsWith("opt_") && !it.id.startsWith("pending_") }
                        // An empty server list while real messages are shown keeps the list and
                        // only clears the error. Otherwise the list is rebuilt as unconfirmed
                        // "opt_" entries, then still-pending items, then server messages.
                        val updated = if (result.data.isEmpty() && existingRealIds) s.copy(error = null) else s.copy(
                            messages = optimisticIds + stillPending + result.data,
                            error = null
                        )
                        updated
                    }

                    reactionsDelegate.seedFromMessages(result.data)

                    // The queue is flushed only when it held messages for this chat.
                    if (offlinePending.isNotEmpty()) {
                        flushOfflineQueue(chatId)
                    }
                }
                is ApiResult.Error -> { }
                else -> { }
            }
        }
    }
}
