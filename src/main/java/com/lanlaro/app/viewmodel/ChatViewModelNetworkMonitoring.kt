package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.data.NetworkMonitor
import com.lanlaro.app.data.WebSocketManager
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Ağ bağlantısı değişikliklerini izler.
 */
internal suspend fun ChatViewModel.startNetworkMonitoring(context: Context) {
    val appContext = context.applicationContext

    // Repeated online signals are collapsed, so the reconnect and reload sequence runs once per
    // real change.
    NetworkMonitor.observeConnectivity(appContext)
        .distinctUntilChanged()
        .collect { isOnline ->
            if (isOnline) {
                // Give the retry budget back before draining the queue: going online also flushes
                // every chat's offline queue (the _isOffline collector).
                offlineQueue?.resetRetryBudgetForReconnect()
                _isOffline.value = false
                // Renews the token, then reconnects the socket.
                WebSocketManager.forceReconnect()
                // Message sync and the offline queue flush happen only while a chat is open.
                wsCurrentChatId?.let { chatId ->
                    // Reload failures are ignored.
                    try { loadChatAndMessages(chatId) } catch (e: Exception) {}
                    flushOfflineQueue(chatId)
                }
                // The chat list reload also refreshes the unread total (the sum of the chats'
                // unread counts).
                loadChats()
            } else {
                _isOffline.value = true
            }
        }
}
