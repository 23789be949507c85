/*
 * Searches users for the group creation picker after a pause, updating the create-group state's
 * searching flag and result list.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.delay

/** Debounced user search for the group creation contact picker. */
suspend fun GroupDelegate.searchUsersForGroup(query: String) {
    // The 300 ms wait can be cancelled, so a call cancelled within it never sends a request.
    delay(300)
    _createGroupState.value = _createGroupState.value.copy(isSearching = true)
    when (val result = repository.searchUsers(query)) {
        is ApiResult.Success -> {
            // Chosen contacts are hidden from results. For example, if contacts holds u1 and the
            // server returns u1 and u2, only u2 is shown.
            val selectedIds = _createGroupState.value.contacts.map { it.userId }.toSet()
            val myId = ApiClient.userId
            val results = result.data
                .filter { it.userId != myId && it.userId !in selectedIds }
                .map { ContactItem(userId = it.userId, username = it.username, displayName = it.displayName) }
            _createGroupState.value = _createGroupState.value.copy(
                searchResults = results,
                isSearching = false
            )
        }
        is ApiResult.Error -> {
            // An error clears stale results instead of keeping the previous list.
            _createGroupState.value = _createGroupState.value.copy(
                searchResults = emptyList(),
                isSearching = false
            )
        }
        else -> {}
    }
}
