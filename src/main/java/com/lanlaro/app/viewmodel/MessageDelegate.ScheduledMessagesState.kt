package com.lanlaro.app.viewmodel

/**
 * Scheduled-messages list state; same paging fields as SavedMessagesState, without count.
 */
internal data class ScheduledMessagesState(
    val messages: List<Any> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val nextCursor: String? = null
)
