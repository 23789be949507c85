/*
 * Renders a text button that clears the shared showDeleteDialog flag, closing that dialog, and
 * then hands the chat's id to onDeleteChat; classId 0 labels it Delete and any other value Leave.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Chat

class ChatListDeleteButton(
    private val showDeleteDialog: MutableState<Boolean>,
    private val onDeleteChat: (String) -> Unit,
    private val chat: Chat,
    private val classId: Int
) {
    @Composable
    operator fun invoke() {
        TextButton(onClick = {
            showDeleteDialog.value = false
            onDeleteChat(chat.id)
        }) {
            // The two variants differ only in the button label
            if (classId == 0) Text("Delete") else Text("Leave")
        }
    }
}
