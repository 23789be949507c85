package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

/**
 * Loads social information (contacts and popular channels).
 */
fun loadSocialData(model: ChatViewModel) {
    val viewModel = model
    // Contacts load through the group delegate and popular channels through the channel delegate.
    viewModel.groupDelegate.loadContactsForGroup()
    viewModel.channelDelegate.loadPopularChannels()
}
