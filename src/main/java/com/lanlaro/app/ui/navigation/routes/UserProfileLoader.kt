/*
 * Asks the view model to load the profile for userId.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

fun startUserProfileLoad(chatViewModel: ChatViewModel, userId: String) {
    chatViewModel.loadUserProfile(userId)
}
