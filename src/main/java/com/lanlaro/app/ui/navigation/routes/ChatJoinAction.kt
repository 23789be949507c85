/*
 * Joins the chat currently shown in the detail state: a chat of type "channel" is subscribed to,
 * and any other type is joined as a public chat.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import com.lanlaro.app.viewmodel.ChatDetailState
import com.lanlaro.app.viewmodel.ChatViewModel

class ChatJoinAction(
        private val chatDetailState: State<ChatDetailState>,
        private val chatViewModel: ChatViewModel,
    ) : () -> Unit {
        override fun invoke() {
            // Nothing happens when the detail state has no chat loaded yet.
            val chat = chatDetailState.value.chat ?: return
            if (chat.type == "channel") {
                val channelId = chat.id
                chatViewModel.subscribePublicChannel(channelId)
            } else {
                val chatId = chat.id
                chatViewModel.joinPublicChat(chatId)
            }
        }
    }
