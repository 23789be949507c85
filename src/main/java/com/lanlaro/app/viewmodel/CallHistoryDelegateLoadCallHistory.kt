package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.getCachedCallsInstant
import com.lanlaro.app.data.repository.getCallHistory

/**
 * Load call-history list.
 *
 * Cache-first via [ChatRepository.getCachedCallsInstant] — renders cached calls immediately
 * before the network call. Then fetches from the API.
 */
internal suspend fun CallHistoryDelegate.loadCallHistory(tab: String) {
    // Every tab other than "missed" maps to null, which requests all calls.
    val callType = if (tab == "missed") "missed" else null
    // Cache-first: paint cached calls instantly
    val cached = repository.getCachedCallsInstant(callType)
    // An empty cache leaves the current list and loading flag untouched.
    if (cached.isNotEmpty()) {
        _callHistoryState.value = _callHistoryState.value.copy(calls = cached, isLoading = false)
    }
    // Then fetch from API
    when (val result = repository.getCallHistory(callType = callType)) {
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
