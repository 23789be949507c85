/*
 * Immutable saved-messages list state: loaded items, loading flag, error text, cursor paging
 * fields and a count.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.SavedMessage

data class SavedMessagesState(
    val messages: List<SavedMessage> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val hasMore: Boolean = false,
    val nextCursor: String? = null,
    val count: Int = 0
)
