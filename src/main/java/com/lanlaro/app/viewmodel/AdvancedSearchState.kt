/*
 * Holds one immutable snapshot of an advanced search: the query and filter, a separate result list
 * for chats, users, messages and discover channels, and flags plus an offset for search progress
 * and paging.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.model.MessageSearchResult
import com.lanlaro.app.data.model.UserSearchResult

/**
 * Defaults describe a search that has never run: idle, no results, no error, offset zero.
 */
data class AdvancedSearchState(
    val query: String = "",
    val filter: SearchFilter = SearchFilter.ALL,
    val chatResults: List<Chat> = emptyList(),
    val userResults: List<UserSearchResult> = emptyList(),
    val messageResults: List<MessageSearchResult> = emptyList(),
    val discoverChannels: List<DiscoverChannel> = emptyList(),
    val isSearching: Boolean = false,
    val hasSearched: Boolean = false,
    val error: String? = null,
    val errorType: String? = null,
    val searchOffset: Int = 0,
    val isLoadingMore: Boolean = false,
    val canLoadMore: Boolean = false
)
