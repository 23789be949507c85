/*
 * Runs a server user search for the new-chat screen and writes the outcome into caller-owned
 * state. It waits 300 ms, calls the search, then drops results with blank ids or ids already in
 * contacts. isSearchingServer marks the wait and the call.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun searchNewChatUsers(
    onSearchUsers: (suspend (String) -> List<com.lanlaro.app.data.model.UserSearchResult>)?,
    contacts: List<com.lanlaro.app.data.model.ContactItem>,
    searchQuery: MutableState<String>,
    serverResults: MutableState<List<com.lanlaro.app.data.model.UserSearchResult>>,
    isSearchingServer: MutableState<Boolean>,
) {
    val query = searchQuery.value.trim()
    // A query like " a " trims to "a", length 1, so results are cleared without calling the
    // server.
    if (onSearchUsers == null || query.length < 2) {
        serverResults.value = emptyList()
        isSearchingServer.value = false
        return
    }
    isSearchingServer.value = true
    // The wait comes before any server call.
    delay(300)
    val contactIds = contacts.map { it.userId }.toSet()
    // Cancellation is rethrown so it still ends the coroutine; any other failure yields an empty
    // list.
    serverResults.value =
        runCatching { onSearchUsers(query) }
            .onFailure { if (it is CancellationException) throw it }
            .getOrDefault(emptyList())
            .filter { it.userId.isNotBlank() && it.userId !in contactIds }
    isSearchingServer.value = false
}
