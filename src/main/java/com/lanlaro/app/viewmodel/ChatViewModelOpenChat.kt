package com.lanlaro.app.viewmodel

import android.content.Context
import android.util.Log
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.crypto.DmAesMode
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.markChatRead

suspend fun ChatViewModel.openChat(chatId: String) {
    try {
    // Skip the instant cache load if the same chat is re-opened with data already present
    // (e.g. returning from settings). Only do the full reset when the chat actually changes.
    val alreadyHaveData = _chatDetailState.value.chat?.id == chatId &&
        _chatDetailState.value.messages.isNotEmpty()
    if (!alreadyHaveData) {
        // Cancel any in-progress editing state from the previous chat before switching.
        messageDelegate.cancelEditing()
        // Cancel any in-progress reply state from the previous chat.
        replyThreadDelegate.cancelReplying()
        // Instant cache load — show cached messages before network fetch.
        val cachedChat = _chatListState.value.chats.find { it.id == chatId }
        // A failed cache read counts as an empty cache, so the network load still runs.
        val cachedMessages = try { repository.getCachedMessagesInstant(chatId, 60) ?: emptyList() } catch (_: Exception) { emptyList() }
        // Replaces the whole detail state, so error and banner flags from the previous chat are
        // dropped.
        _chatDetailState.value = ChatDetailState(
            chat = cachedChat,
            messages = cachedMessages,
            isLoading = true
        )
        // Clear optimistic statuses from previous chat so they don't
        // bleed into the first batch of messages in the new chat.
        _messageStatusOverrides.value = emptyMap()
    } else {
        // For the same chat with messages, those messages stay visible and no spinner is shown.
        _chatDetailState.update { it.copy(isLoading = false) }
    }
    // Must run first, because the membership, type and last-message checks below read the detail
    // state it leaves.
    loadChatAndMessages(chatId)
    // Use membership from the chat detail; a missing chat defaults to true.
    val isMember = _chatDetailState.value.chat?.isMember ?: true
    // A null flag or a missing chat counts as not pending.
    val joinPending = _chatDetailState.value.chat?.joinRequestPending == true
    if (joinPending) {
        // Join request is pending — restore banner.
        _chatDetailState.update { it.copy(joinRequestPending = true) }
    }

    // Mark chat as read on server and clear local unread count.
    if (isMember) {
        // Mark chat as delivered when the user opens it, before the read-receipts gate.
        // Errors are ignored.
        try { repository.markChatDelivered(chatId) } catch (_: Exception) {}
        // Respect the user's read-receipt privacy preference.
        // If read receipts are disabled, do NOT notify the server that the
        // user has read the messages.
        val readReceiptsEnabled = appContext
            ?.getSharedPreferences("mars_privacy", Context.MODE_PRIVATE)
            ?.getBoolean("read_receipts", true)
            ?: true
        if (readReceiptsEnabled) {
            // markChatRead runs its network call on Dispatchers.IO.
            try {
                repository.markChatRead(chatId)
            } catch (_: Exception) {}
        }
        // Register the last-visible message as read.
        val lastMsgId = _chatDetailState.value.messages.lastOrNull()?.id
            ?: _chatListState.value.chats.find { it.id == chatId }?.lastMessage?.messageId
        // Uses the list's last message when none are loaded; nothing is recorded if neither
        // exists.
        if (lastMsgId != null) readMarkers.put(chatId, lastMsgId)
        // The unread count is cleared even when read receipts are off.
        _chatListState.update { state ->
            state.copy(
                chats = state.chats.map { ch ->
                    if (ch.id == chatId) ch.copy(unreadCount = 0) else ch
                }
            )
        }
    }
    // Drafts load for non-members too.
    loadDraft(chatId)
    // Fetch group permission flags so the UI knows who can send.
    // Only run for group chats where the user is a member.
    val chatType = _chatDetailState.value.chat?.type
    if (chatType == "group" && isMember) {
        // Permission failures are ignored so the rest of the open continues.
        try { setupGroupChatPermissions(chatId) } catch (_: Exception) {}
    }
    // For DMs, push the local AES-fallback flag into the detail-screen
    // StateFlow — drives the lock banner.
    if (chatType == "direct") {
        try {
            // Fall back to "not-encrypted" when the application
            // context is unavailable.
            val localOverride = MarsApplication.appContext
                ?.let { DmAesMode.isEnabled(it, chatId) }
                ?: false
            _chatDetailState.update {
                it.copy(dmAesEnabled = localOverride)
            }
        } catch (_: Exception) {
            // Keep the UI in the safe un-encrypted state.
        }
    }
    } catch (e: Exception) {
        // Surface the error to state so the UI shows an error/retry
        // affordance instead of an infinite spinner.
        Log.e("ChatViewModel", "BUG-703: openChat($chatId) failed", e)
        // Messages already shown are kept; only the spinner and error fields change.
        _chatDetailState.update {
            it.copy(
                isLoading                 = false,
                error                     = e.message ?: "Failed to open chat",
            )
        }
    }
}
