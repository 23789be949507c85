package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.OfflineQueue
import kotlinx.coroutines.delay

/**
 * After WebSocket reconnect: wait briefly, then flush offline queues
 * and reload the chat list and the current chat.
 */
suspend fun ChatViewModel.flushAfterWsReconnect() {
    // Short delay before flushing
    delay(800)
    // Reset retry budgets for still-pending messages
    offlineQueue?.resetRetryBudgetForReconnect()
    // Flush all offline queues
    flushAllOfflineQueues()
    // Refresh chat list
    loadChats()
    // Refresh current chat if open
    wsCurrentChatId?.let { chatId ->
        try {
            // Runs after the queue flush, so the reloaded chat can include flushed messages; any
            // exception stops here instead of reaching this function's caller.
            loadChatAndMessages(chatId)
        } catch (_: Exception) {
            // Silently ignore refresh failures on reconnect
        }
    }
}
