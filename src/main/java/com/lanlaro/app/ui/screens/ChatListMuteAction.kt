/*
 * Click action for one mute-duration choice: it hides the duration picker and the context menu,
 * then reports the chat id with a duration picked by classId.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Chat

class ChatListMuteAction(
    private val onMuteChat: (String, Int) -> Unit,
    private val chat: Chat,
    private val showMuteDurations: MutableState<Boolean>,
    private val showContextMenu: MutableState<Boolean>,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        showMuteDurations.value = false
        showContextMenu.value = false
        // For example, classId 2 sends 86400, and any classId outside 0 to 3 sends 0.
        val muteDuration = when (classId) {
            0 -> 3600
            1 -> 28800
            2 -> 86400
            3 -> 604800
            else -> 0
        }
        onMuteChat(chat.id, muteDuration)
    }
}
