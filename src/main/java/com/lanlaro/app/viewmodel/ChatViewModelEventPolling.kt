/*
 * Polls the events API every two seconds as a fallback while the scope is active and
 * isEventPollingActive is set. It skips any tick on which the WebSocket is authenticated, and
 * hands each returned event to processEvent in order.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.WebSocketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Event polling (WebSocket fallback).
 * WebSocket bağlantısı yokken events API üzerinden yeni eventleri polls.
 */
internal suspend fun ChatViewModel.startEventPolling(viewModelScope: CoroutineScope, chatId: String) {
    while (viewModelScope.isActive && isEventPollingActive) {
        delay(2000L)

        // The flag is checked again after the delay, so a stop during the sleep prevents one more
        // request.
        if (!isEventPollingActive) break
        // WebSocket bağlantısı aktifse bu turu atla
        if (WebSocketManager._isAuthenticated.get()) continue

        try {
            // Before any cursor is stored, a null id is sent.
            val response = eventsApi.pollEvents(lastEventId?.toString())
            if (response.isSuccessful) {
                val body = response.body()
                if (body != null && body.ok) {
                    val data = body.data!!
                    if (data.lastEventId != null) {
                        // The cursor only moves when the response carries one; otherwise the
                        // previous cursor is kept.
                        lastEventId = data.lastEventId
                    }
                    for (event in data.events) {
                        processEvent(event, chatId)
                    }
                }
            }
        } catch (e: Exception) {
            // Any failure drops this tick and the loop carries on.
            e.message
        }
    }
}
