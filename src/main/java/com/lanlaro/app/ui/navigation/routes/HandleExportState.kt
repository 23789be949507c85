/*
 * Acts on the current chat export state: a ready export opens the save launcher with a file name
 * built from the chat name, an error shows a toast and resets the state, and other states do
 * nothing.
 */
package com.lanlaro.app.ui.navigation.routes

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import com.ai7talk.app.debug.R
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.ExportState
import java.util.regex.Pattern

/**
 * Handles the result of a chat export operation.
 */
fun handleExportState(
    launcher: ManagedActivityResultLauncher<String, Any?>,
    groupContext: Context,
    chatViewModel: ChatViewModel,
    groupExportState: State<ExportState>
) {
    val state = groupExportState.value
    if (state is ExportState.Ready) {
        val chatName = state.chatName
        // Keeps Latin and Cyrillic letters, digits, spaces, underscores and hyphens, then cuts to
        // 50 characters and falls back to "chat" when nothing remains, so a name of only emoji
        // becomes mars_talk_chat.json.
        val safeChatName = Pattern.compile("[^a-zA-Z0-9а-яА-ЯёЁ _-]").matcher(chatName).replaceAll("")
            .take(50)
            .ifEmpty { "chat" }
        val fileName = "mars_talk_$safeChatName.json"
        launcher.launch(fileName)
    } else if (state is ExportState.Error) {
        val message = state.message
        Toast.makeText(
            groupContext,
            groupContext.getString(R.string.export_chat_error, message),
            Toast.LENGTH_SHORT
        ).show()
        chatViewModel.resetExportState()
    }
}
