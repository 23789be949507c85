package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.subscribeToChannel

/**
 * Herkese açık kanala abone olur ve sohbet verilerini yeniden yükler.
 */
internal suspend fun ChatViewModel.subscribePublicChannel(publicChatId: String) {
    // Abonelik sürüyor olarak işaretle
    _chatDetailState.update { s -> s.copy(isJoining = true, error = null) }
    
    val result = repository.subscribeToChannel(publicChatId)

    if (result is ApiResult.Success) {
        // A chat that is not loaded stays null; only the joining flag clears.
        _chatDetailState.update { s ->
            s.copy(chat = s.chat?.copy(isMember = true), isJoining = false)
        }
        
        // Kanal detaylarını yenile
        loadChannelDetails(publicChatId)

        // Mesajları yeniden çek
        try {
            // Failures here are swallowed so the chat list still refreshes after a successful
            // subscribe.
            loadChatAndMessages(publicChatId)
        } catch (e: Exception) {
            // Hata sessizce yok sayılır
        }
        
        // Sohbet listesini yenile
        loadChats()
    } else if (result is ApiResult.Error) {
        // On Error the flag clears and the server message becomes the error.
        _chatDetailState.update { s -> s.copy(isJoining = false, error = result.message) }
    }
}
