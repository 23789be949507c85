/*
 * Searches users through the repository and maps each successful result to a ContactItem with the
 * same id, username, display name and avatar URL, while an error result gives an empty list.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.UserSearchResult
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Searches for contacts matching a query.
 */
suspend fun searchContacts(chatViewModel: ChatViewModel, query: String): List<ContactItem> {
    return when (val result = chatViewModel.repository.searchUsers(query)) {
        is ApiResult.Success -> (result.data as Iterable<UserSearchResult>).map { user ->
            ContactItem(
                user.userId,
                user.username,
                user.displayName,
                user.avatarUrl
            )
        }
        is ApiResult.Error -> emptyList()
    }
}
