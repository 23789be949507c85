package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.viewmodel.ChatViewModel

/** Loads the channel details when the opened chat is a channel. */
internal fun loadChannelDetailsForChannel(
    chat: Chat?,
    chatViewModel: ChatViewModel,
    chatId: String,
) {
    // A null chat or any other type skips loading.
    if (chat?.type == "channel") {
        chatViewModel.loadChannelDetails(chatId)
    }
}
