/*
 * Searches users on the server for the current query and writes the mapped contacts into a
 * caller-owned state; if the calling coroutine is cancelled during the 300 ms wait, no request is
 * sent.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel
import kotlinx.coroutines.delay

/** Debounced server-side user search; queries shorter than two characters clear the results. */
internal suspend fun searchContacts(
    chatViewModel: ChatViewModel,
    contactSearchQuery: State<String>,
    serverContactResults: MutableState<List<ContactItem>>,
) {
    // The trimmed length decides, so " a " clears the results at once while "ab" goes on to
    // search.
    if (contactSearchQuery.value.trim().length < 2) {
        serverContactResults.value = emptyList()
        return
    }
    delay(300)
    // The query is read again after the wait, so the latest value is searched.
    val results =
        when (val result = chatViewModel.repository.searchUsers(contactSearchQuery.value.trim())) {
            is ApiResult.Success -> result.data.map {
                ContactItem(
                    userId = it.userId,
                    username = it.username,
                    displayName = it.displayName,
                    avatarUrl = it.avatarUrl,
                )
            }

            is ApiResult.Error -> emptyList()
        }
    // An error also ends as an empty list, the same as no matches.
    serverContactResults.value = results
}
