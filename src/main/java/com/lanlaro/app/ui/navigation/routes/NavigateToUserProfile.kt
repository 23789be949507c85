package com.lanlaro.app.ui.navigation.routes

import androidx.navigation.NavController
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel

internal suspend fun navigateToUserProfile(
    chatViewModel: ChatViewModel,
    username: String,
    nav: NavController,
) {
    // Prefer the exact username match, otherwise fall back to the first search hit
    val searchResult = chatViewModel.repository.searchUsers(username)
    // A failed search or an empty result does nothing: there is no navigation and no signal back
    // to the caller.
    if (searchResult is ApiResult.Success && searchResult.data.isNotEmpty()) {
        val user = searchResult.data.find { it.username == username } ?: searchResult.data.first()
        nav.navigate("user_profile/${user.userId}")
    }
}
