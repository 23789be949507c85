package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.WebSocketManager
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

internal suspend fun ChatViewModel.startChatListPollingBody(scope: CoroutineScope) {
        // The loop stops when the scope is cancelled or polling is switched off.
        while (scope.isActive && isChatListPollingActive) {
            // Poll every 5 seconds to keep the chat list fresh
            // for optimistic update reconciliation and message status changes.
            delay(5_000)
            // The flag is re-checked after each wait so a stop takes effect without one more
            // fetch.
            if (!isChatListPollingActive) return
            // When the WebSocket is authenticated, real-time updates cover new messages
            // and status changes, so poll less often.
            if (WebSocketManager._isAuthenticated.get()) {
                // 5 s plus 25 s gives a 30 s cycle while the WebSocket is authenticated.
                delay(25_000) // Reduce to poll every 30 seconds when WS is active
                if (!isChatListPollingActive) return
            }
            // Errors are swallowed so one failed poll does not end the loop.
            try {
                when (val result = repository.getChats()) {
                    is ApiResult.Success -> {
                        val newChats = result.data
                        _chatListState.update { state ->
                            // Refuse to wipe a non-empty list with an empty poll response.
                            if (newChats.isEmpty() && state.chats.isNotEmpty()) {
                                return@update state.copy(error = null)
                            }
                            // Preserve locally-archived chats that are missing from the server
                            // response, so a partial response doesn't wipe the local archive.
                            val serverIds = newChats.mapTo(HashSet()) { it.id }
                            // Example: 2 local archived chats missing from a 10-chat response give
                            // 12 chats, archived first.
                            val preservedArchived = state.chats.filter {
                                it.isArchived && it.id !in serverIds
                            }
                            ChatViewModel.diagChatListWrite(
                                tag = "poll",
                                beforeSize = state.chats.size,
                                afterSize = newChats.size + preservedArchived.size,
                                serverResponseEmpty = newChats.isEmpty(),
                            )
                            state.copy(chats = preservedArchived + newChats, error = null)
                        }
                    }
                    is ApiResult.Error -> { /* silent failure in background poll */ }
                }
            } catch (_: Exception) { /* silent failure */ }
        }
}
