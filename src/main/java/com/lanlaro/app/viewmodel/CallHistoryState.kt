package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.CallRecord

/** UI-facing call-history list state. */
internal data class CallHistoryState(
    val calls: List<CallRecord> = emptyList(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: String? = null,
    val tab: String = "all"
)
