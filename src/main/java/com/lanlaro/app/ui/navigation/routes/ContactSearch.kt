/*
 * Searches users through the view model's repository and maps each hit to a ContactItem; an error
 * gives an empty list, the same as no matches.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel

suspend fun searchContacts(chatViewModel: ChatViewModel, query: String): List<ContactItem> {
    return when (val r = chatViewModel.repository.searchUsers(query)) {
        is ApiResult.Success -> r.data.map { u -> ContactItem(u.userId, u.username, u.displayName, u.avatarUrl) }
        is ApiResult.Error -> emptyList()
    }
}
