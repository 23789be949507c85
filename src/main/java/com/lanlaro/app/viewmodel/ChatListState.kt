/*
 * Immutable chat-list screen state whose defaults (isLoading true, initialLoadComplete false)
 * describe a first load that hasn't finished yet.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Chat

data class ChatListState(
    val chats: List<Chat> = emptyList(),
    val isLoading: Boolean = true,
    val isRefreshing: Boolean = false,
    val error: String? = null,
    val initialLoadComplete: Boolean = false,
    val isActionLoading: Boolean = false
)
