package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.clearChatHistory

// ════════════════════════════════════════════════════════════
//  HELPERS
// ════════════════════════════════════════════════════════════

internal suspend fun ChatViewModel.clearChatHistory(chatId: String) {
    // Local messages are emptied only after the server confirms; an error leaves them as they
    // were and is shown.
    when (val result = repository.clearChatHistory(chatId)) {
        is ApiResult.Success -> {
            _chatDetailState.update { it.copy(messages = emptyList()) }
        }
        is ApiResult.Error -> _chatDetailState.update { it.copy(error = result.message) }
    }
}
