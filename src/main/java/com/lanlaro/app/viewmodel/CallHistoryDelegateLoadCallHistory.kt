package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.getCachedCallsInstant
import com.lanlaro.app.data.repository.getCallHistory
import kotlinx.coroutines.launch

/**
 * Load call-history list.
 *
 * Cache-first via [ChatRepository.getCachedCallsInstant] — renders cached calls immediately
 * before the network call. Then fetches from the API.
 */
internal fun CallHistoryDelegate.loadCallHistory(tab: String) = scope.launch {
    // The tab is kept for loadMoreCalls, and loading shows until a cached or server list arrives.
    _callHistoryState.value = _callHistoryState.value.copy(isLoading = true, tab = tab)
    // Every tab other than "missed" maps to null, which requests all calls.
    val callType = if (tab == "missed") "missed" else null
    // Cache-first: paint cached calls instantly
    val cached = repository.getCachedCallsInstant(callType)
    // An empty cache leaves the current list and loading flag untouched.
    if (cached.isNotEmpty()) {
        _callHistoryState.value = _callHistoryState.value.copy(calls = cached, isLoading = false)
    }
    // Then fetch from API
    when (val result = repository.getCallHistory(status = callType)) {
        is ApiResult.Success -> {
            // The server list replaces whatever the cache painted, and hasMore comes only from the
            // server.
            _callHistoryState.value = _callHistoryState.value.copy(isLoading = false, calls = result.data.calls, hasMore = result.data.hasMore, error = null)
        }
        is ApiResult.Error -> {
            // The error shows only when nothing was cached. Otherwise the cached list stays
            // without an error.
            if (cached.isEmpty()) {
                _callHistoryState.value = _callHistoryState.value.copy(isLoading = false, error = result.message)
            } else {
                _callHistoryState.value = _callHistoryState.value.copy(isLoading = false)
            }
        }
    }
}
