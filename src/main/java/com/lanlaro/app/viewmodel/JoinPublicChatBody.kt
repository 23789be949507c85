/*
 * Joins a public chat through the repository and mirrors the outcome in _chatDetailState. A
 * successful join clears loading, marks the loaded chat as a member, then reloads that chat with
 * its messages and the chat list, while an error clears loading and stores the message.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.joinPublicGroup
import kotlinx.coroutines.flow.update

internal suspend fun ChatViewModel.joinPublicChatBody(chatId: String) {
    // Any earlier error is cleared before the request, so only this call's failure can appear.
    _chatDetailState.update {
        it.copy(
            isLoading = true,
            error = null,
        )
    }
    when (val r = repository.joinPublicGroup(chatId)) {
        is ApiResult.Success -> {
            // A request still pending approval only sets joinRequestPending; membership is left
            // unchanged and nothing reloads.
            if (r.data.pending && !r.data.joined) {
                _chatDetailState.update {
                    it.copy(
                        isLoading = false,
                        joinRequestPending = true,
                    )
                }
                return
            }
            _chatDetailState.update {
                it.copy(
                    isLoading = false,
                )
            }
            // If no chat is loaded yet, chat stays null and isMember is recorded only by the
            // reload.
            _chatDetailState.update { s ->
                s.copy(
                    chat = s.chat?.copy(
                        isMember = true,
                    ),
                )
            }
            // A failed reload is ignored; the chat list is refreshed either way.
            try {
                loadChatAndMessages(chatId)
            } catch (_: Exception) {
            }
            loadChats()
        }

        is ApiResult.Error -> {
            _chatDetailState.update {
                it.copy(
                    isLoading = false,
                    error = r.message,
                )
            }
        }
    }
}
