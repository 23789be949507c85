/*
 * Hands the query to the channel delegate and returns its result unchanged.
 */
package com.lanlaro.app.ui.navigation.routes

import com.lanlaro.app.viewmodel.ChatViewModel

class SearchPublicChannelsAction(private val chatViewModel: ChatViewModel) {
    suspend operator fun invoke(query: String) = chatViewModel.channelDelegate.searchPublicChannels(query)
}
