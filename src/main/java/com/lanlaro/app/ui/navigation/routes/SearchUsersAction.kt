/*
 * Searches users through the repository and returns the found list when the call succeeds.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel

class SearchUsersAction(private val chatViewModel: ChatViewModel) {
    suspend operator fun invoke(query: String): List<Any?> {
        val result = chatViewModel.repository.searchUsers(query)
        // An error yields an empty list, so callers cannot tell a failure from no matches.
        return when (result) {
            is ApiResult.Success -> result.data
            is ApiResult.Error -> emptyList()
        }
    }
}
