package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.UserSearchResult

/** Search state */
data class SearchState(
    val query: String = "",
    val userResults: List<UserSearchResult> = emptyList(),
    val messageResults: List<SearchResult> = emptyList(),
    val globalChatResults: List<GlobalChatResult> = emptyList(),
    val isSearching: Boolean = false
)
