package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.State
import com.lanlaro.app.viewmodel.ChatListState
import com.lanlaro.app.viewmodel.ChatViewModel

fun openChannel(chatViewModel: ChatViewModel, channelId: String, chatListState: State<ChatListState>) {
    chatViewModel.loadChannelDetails(channelId)
    val del = chatViewModel.channelDelegate
    del.loadContactsForChannelInfo()
    // The chat list is read once at call time, not observed afterwards.
    val chats = chatListState.value.chats
    // Reload the chat list when the channel is not in it yet
    if (chats.isEmpty() || chats.none { it.id == channelId }) chatViewModel.loadChats()
}
