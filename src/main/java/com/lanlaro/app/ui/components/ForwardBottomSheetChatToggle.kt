package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Chat

/**
 * Toggles a chat id in the forward-to sheet selection (at most 20 chats).
 */
class ForwardBottomSheetChatToggle(
    private val chat: Chat,
    private val selectedChatIds: MutableState<Set<String>>,
) : Function0<Unit> {
    override fun invoke() {
        val prev = selectedChatIds.value
        // Tapping a selected chat always removes it. New chats are ignored once 20 are selected.
        selectedChatIds.value = when {
            prev.contains(chat.id) -> prev - chat.id
            prev.size < 20 -> prev + chat.id
            else -> prev
        }
    }
}
