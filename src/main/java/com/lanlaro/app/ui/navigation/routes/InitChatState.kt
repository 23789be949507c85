/*
 * Clears reaction, poll and comment state, then opens the chat. It then loads the chat's polls
 * and, once per media delegate, the custom emoji cache.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.CommentsState
import com.lanlaro.app.viewmodel.MessageDelegate
import com.lanlaro.app.viewmodel.loadPollsForChat
import kotlinx.coroutines.launch

/** Initialize chat state and load initial data. */
internal fun initChatState(chatViewModel: ChatViewModel, chatId: String) {
    // These resets run before openChat, so state left from a previously open chat does not carry
    // over.
    chatViewModel.reactionsDelegate._messageReactions.value = emptyMap()
    chatViewModel.messageDelegate._pollState.value = MessageDelegate.PollState()
    chatViewModel.channelDelegate._commentsState.value = CommentsState()
    chatViewModel.openChat(chatId)
    chatViewModel.messageDelegate.scope.launch { chatViewModel.messageDelegate.loadPollsForChat(chatId) }
    if (!chatViewModel.mediaDelegate.emojiCacheLoaded) {
        // The flag is set before the launch, so a second call made while loading runs starts no
        // duplicate load; nothing here resets it.
        chatViewModel.mediaDelegate.emojiCacheLoaded = true
        chatViewModel.mediaDelegate.scope.launch { chatViewModel.mediaDelegate.loadCustomEmojiCache() }
    }
}
