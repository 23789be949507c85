package com.lanlaro.app.viewmodel

/**
 * Saved-messages list state; count is stored separately from messages.size.
 */
internal data class SavedMessagesState(
    val messages: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val count: Int = 0
)
