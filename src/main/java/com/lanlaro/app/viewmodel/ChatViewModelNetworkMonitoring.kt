package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.data.NetworkMonitor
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
                isNetworkAvailable = true
                reconnectWebSocket()
                refreshToken()
                fetchGlobalUnreadCount()
                // Message sync and the offline queue flush happen only while a chat is open.
                currentChatId?.let { chatId ->
                    syncMessages(chatId)
                    flushOfflineQueue(chatId)
                }
                loadChats()
            } else {
                isNetworkAvailable = false
            }
        }
}
