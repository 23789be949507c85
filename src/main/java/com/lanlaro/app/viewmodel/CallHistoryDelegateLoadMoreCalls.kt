package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getCallHistory

/**
 * Paginated call-history loadMore.
 *
 * Fetches a further page, using the last loaded call as cursor. Deduplicates by callId to
 * prevent duplicate rows.
 */
internal suspend fun CallHistoryDelegate.loadMoreCalls(state: CallHistoryState) {
    // last() throws on an empty list, so callers must only pass a state with loaded calls.
    val callId = state.calls.last().callId
    val callType = if (state.tab == "missed") "missed" else null
    when (val result = repository.getCallHistory(status = callType, before = callId)) {
        is ApiResult.Success -> {
            // Re-reads the current state, which may have changed during the request. The passed
            // state only supplies the cursor.
            val s = _callHistoryState.value
            // deduplicate by callId before merging
            val merged = (s.calls + result.data.calls).distinctBy { it.callId }
            _callHistoryState.value = s.copy(calls = merged, isLoadingMore = false, hasMore = result.data.hasMore)
        }
        is ApiResult.Error -> _callHistoryState.value = _callHistoryState.value.copy(isLoadingMore = false)
    }
}
