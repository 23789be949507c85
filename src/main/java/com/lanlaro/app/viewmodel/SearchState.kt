package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.UserSearchResult

/** Search state */
data class SearchState(
    val query: String = "",
    val userResults: List<UserSearchResult> = emptyList(),
    val messageResults: List<Message> = emptyList(),
    val globalChatResults: List<Chat> = emptyList(),
    val isSearching: Boolean = false
)
