package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Message

/**
 * Immutable screen state whose defaults describe a chat not yet loaded: chat is null, messages
 * empty, role "member", sending allowed, and posting as group off.
 */
data class ChatDetailState(
    val chat: Chat? = null,
    val messages: List<Message> = emptyList(),
    val isLoading: Boolean = false,
    val isSending: Boolean = false,
    val isUploading: Boolean = false,
    val isJoining: Boolean = false,
    val joinRequestPending: Boolean = false,
    val error: String? = null,
    val typingUser: String? = null,
    val canSendMessages: Boolean = true,
    val adminTitleMap: Map<String, String> = emptyMap(),
    val myRole: String = "member",  // Current user's role in the chat
    val canPostAsGroup: Boolean = false,  // Whether user can post as group/channel
    val isPostingAsGroup: Boolean = false,  // Toggle: post as user or as group
    val groupMembers: List<com.lanlaro.app.data.model.GroupMember> = emptyList(),
    val hasMore: Boolean = false,
    val isLoadingOlder: Boolean = false,
    val dmAesEnabled: Boolean = false
)
