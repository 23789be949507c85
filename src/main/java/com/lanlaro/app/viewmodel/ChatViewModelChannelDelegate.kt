/*
 * Routes chat screen callbacks from the UI to the ChatViewModel's delegates, mostly as one-line
 * forwards. Two callbacks read current state first: reaction toggles look up the message's present
 * reactions, and the sender filter writes into the in-chat search state before rerunning the
 * search. Snackbar requests are emitted as events, and a small composable wraps a TextButton.
 */
package com.lanlaro.app.viewmodel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.lanlaro.app.data.api.ApiClient

// ════════════════════════════════════════════════════════════
//  DELEGATE CHANNEL CALLBACKS
// ════════════════════════════════════════════════════════════

internal fun ChatViewModel.onCommentCountChanged(postId: String, count: Int) {
    updateMessageCommentCount(postId, count)
}

internal fun ChatViewModel.onForwardMessage(messageId: String, chatIds: List<String>) {
    messageDelegate.forwardMessage(messageId, chatIds)
}

/**
 * Reactions are taken from reactionsDelegate's map first, then from the loaded chat message, and
 * are empty if neither has the message.
 */
internal fun ChatViewModel.onToggleReaction(messageId: String, emoji: String) {
    // The reactions shown now decide whether this adds or removes the user's reaction.
    val current = reactionsDelegate.messageReactions.value[messageId]
        ?: _chatDetailState.value.messages.firstOrNull { it.id == messageId }?.reactions.orEmpty()
    reactionsDelegate.toggleReaction(messageId, emoji, current, ApiClient.getUserId().orEmpty())
}

internal fun ChatViewModel.onVoteOnPoll(pollId: String, indexes: List<Int>) {
    messageDelegate.voteOnPoll(pollId, indexes)
}

internal fun ChatViewModel.onEditMessage(messageId: String, content: String) {
    messageDelegate.editMessage(messageId, content)
}

// Narrows the in-chat search to one sender and runs the search again.
internal fun ChatViewModel.onFilterBySender(senderId: String, senderName: String) {
    val searchState = searchDelegate._inChatSearchState
    // copy keeps the rest of the search state, such as the query, and replaces only the sender
    // filter.
    searchState.value = searchState.value.copy(filterSenderId = senderId, filterSenderName = senderName)
    searchDelegate.executeInChatSearch()
}

internal fun ChatViewModel.onMuteChat(chatId: String, duration: Int) {
    // muteChat takes the duration first and the chat id second, the reverse of this callback's
    // order.
    muteChat(duration, chatId)
}

internal fun ChatViewModel.onSaveUserSetting(key: String, value: Any) {
    // No earlier value is passed, so a failed save drops the key from the in-memory settings.
    settingsDelegate.saveUserSetting(key, value, null)
}

internal fun ChatViewModel.onSendJoinRequest(chatId: String, message: String) {
    joinByLinkDelegate.sendJoinRequestMessage(chatId, message)
}

internal fun ChatViewModel.onShowSnackbar(msg: String, action: (() -> Unit)?) {
    // tryEmit returns at once without suspending, and its Boolean result is ignored, so an event
    // it cannot deliver is not retried.
    _snackbarEvent.tryEmit(ChatViewModel.SnackbarEvent(msg, action))
}

@Composable
internal fun ChatRouteTextButton(onClick: () -> Unit, label: @Composable RowScope.() -> Unit) {
    // The label lambda becomes TextButton's RowScope content, so the label's parts are laid out in
    // a row.
    TextButton(onClick = onClick, content = label)
}
