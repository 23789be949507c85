package com.lanlaro.app.ui.screens

import com.lanlaro.app.data.model.DiscoverChatItem

/**
 * Immutable screen snapshot. joiningId names the chat whose join is pending, and totalCount
 * decides the load-more item.
 */
data class DiscoverScreenState(
    val items: List<DiscoverChatItem> = emptyList(),
    val featured: List<DiscoverChatItem> = emptyList(),
    val totalCount: Int = 0,
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val error: String? = null,
    val query: String = "",
    val sort: String = "popular",
    val topic: String = "",
    val joiningId: String? = null
)
