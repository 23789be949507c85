package com.lanlaro.app.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.FingerprintData
import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    /**
     * State for user profile
     */
    data class UserProfileState(
        val user: UserData? = null,
        val isLoading: Boolean = false,
        val error: String? = null,
        val errorType: String? = null,
        val media: List<MessageData> = emptyList(),
        val mediaTotal: Int = 0,
        val isVerified: Boolean = false,
        val isBlocked: Boolean = false
    )

    /**
     * State for safety numbers verification
     */
    data class VerificationState(
        val isLoading: Boolean = false,
        val fingerprint: FingerprintData? = null,
        val contactName: String = "",
        val contactUsername: String = "",
        val error: String? = null,
        val isVerifying: Boolean = false
    )

    fun archiveChat(chatId: String) {
        viewModelScope.launch {
            val result = repository.archiveChat(chatId)
            // The local list changes only after the server call succeeds; an Error result is just
            // logged and leaves the list as it was.
            if (result is ApiResult.Success) {
                // update retries its lambda whenever the state changes concurrently, so this
                // block, including the diagnostic call, can run more than once for a single
                // archive.
                _chatListState.update { state ->
                    val updated = state.chats.map { chat ->
                        if (chat.id == chatId) {
                            // Archiving also unpins the chat and clears pinnedAt, so an archived
                            // chat never keeps a pinned flag or pin time.
                            chat.copy(isPinned = false, isArchived = true, pinnedAt = null)
                        } else {
                            chat
                        }
                    }
                    // Diagnostic record of the chat list write
                    diagChatListWrite("archiveChat($chatId)", state.chats.size, updated.size, null)
                    state.copy(chats = updated)
                }
            } else if (result is ApiResult.Error) {
                Log.e("ChatViewModel", "Failed to archive chat")
            }
        }
    }
}
