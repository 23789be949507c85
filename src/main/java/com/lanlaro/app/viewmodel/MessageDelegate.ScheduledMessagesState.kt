/*
 * Immutable scheduled-messages list state: loaded items, loading flag, error text and cursor
 * paging fields.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.ScheduledMessage

data class ScheduledMessagesState(
    val messages: List<ScheduledMessage> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val nextCursor: String? = null
)
