/*
 * Pull-to-refresh for the chat list: it raises isRefreshing, fetches the chats and merges the
 * server list into the state. Locally archived chats that the server left out are kept. Every
 * outcome except an unmatched result type lowers isRefreshing again.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal fun ChatViewModel.refreshChats() {
    viewModelScope.launch {
        // Clearing the error here hides a stale message as soon as a refresh starts.
        _chatListState.update { it.copy(isRefreshing = true, error = null) }
        when (val result = repository.getChats()) {
            is com.lanlaro.app.data.repository.ApiResult.Success -> {
                _chatListState.update { current ->
                    when {
                        // An empty server list never wipes a non-empty local list.
                        result.data.isEmpty() && current.chats.isNotEmpty() ->
                            current.copy(isRefreshing = false, error = null)
                        else -> {
                            // Keep locally archived chats that are missing from the server list.
                            val serverIds = result.data.map { it.id }.toHashSet()
                            // Example: local [A archived, B] and server [B, C] give
                            // archivedLocally [A], so the new list is [A, B, C]. An archived chat
                            // that the server also returns is taken from the server copy.
                            val archivedLocally = current.chats.filter { it.isArchived && it.id !in serverIds }
                            // Diagnostic for pull-to-refresh chat-list writes.
                            ChatViewModel.diagChatListWrite(
                                tag = "refreshChats(pull-to-refresh)",
                                beforeSize = current.chats.size,
                                afterSize = result.data.size + archivedLocally.size,
                                serverResponseEmpty = result.data.isEmpty()
                            )
                            current.copy(chats = archivedLocally + result.data, isRefreshing = false, error = null)
                        }
                    }
                }
            }
            is com.lanlaro.app.data.repository.ApiResult.Error -> {
                val is5xx = result.code in 500..599
                // A 5xx code leaves the error null, so server outages show no message. For
                // example, 503 clears the error, while 404 shows result.message.
                _chatListState.update { it.copy(isRefreshing = false, error = if (is5xx) null else result.message) }
            }
            else -> {}
        }
    }
}
