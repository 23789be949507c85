package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.WebSocketManager
import kotlinx.coroutines.flow.FlowCollector

internal class ChatViewModelNetworkCollector(private val model: ChatViewModel) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // The old value is read before it is overwritten, so the reconnect work runs only on an
        // offline-to-online change. A repeated true does nothing.
        val wasOffline = model._isOffline.value
        // A true value means the network is available.
        model._isOffline.value = !value
        if (value && wasOffline) {
            // Connectivity restored — reconnect the socket right away.
            WebSocketManager.forceReconnect()
            // Give the retry budget back before draining the queue.
            model.offlineQueue?.resetRetryBudgetForReconnect()
            model.flushAllOfflineQueues()
            model.loadChats()
            model.wsCurrentChatId?.let {
                try {
                    model.loadChatAndMessages(it)
                } catch (e: Exception) {
                    // Reload failures after reconnect are ignored.
                }
            }
        }
    }
}
