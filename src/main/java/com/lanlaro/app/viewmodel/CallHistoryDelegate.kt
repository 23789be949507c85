package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ChatRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Call-history delegate: state + load/loadMore.
 *
 * Owns [_callHistoryState] (the public [callHistoryState] flow). Cache-first load; paginated
 * [loadMoreCalls] via cursor.
 */
internal class CallHistoryDelegate(
    val repository: ChatRepository,
    internal val scope: CoroutineScope
) {
    /**
     * Left public because extension functions in other files write to it directly.
     */
    val _callHistoryState = MutableStateFlow(CallHistoryState())
    /**
     * Read-only view for observers.
     */
    val callHistoryState: StateFlow<CallHistoryState> = _callHistoryState.asStateFlow()

    /** Loads the next page after the last loaded call; skipped while a page loads or when no more exist. */
    fun loadMoreCalls() {
        val state = _callHistoryState.value
        if (state.isLoadingMore || !state.hasMore || state.calls.isEmpty()) return
        _callHistoryState.value = state.copy(isLoadingMore = true)
        scope.launch { loadMoreCalls(state) }
    }
}
