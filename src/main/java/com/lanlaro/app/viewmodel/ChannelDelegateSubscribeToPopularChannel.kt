/*
 * Subscribes to a popular channel via the API client, then marks that entry subscribed with one
 * more subscriber and refreshes chats.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient

internal suspend fun ChannelDelegate.subscribeToPopularChannel(channelId: String) {
    // A thrown exception leaves the list unchanged and records no error.
    try {
        val response = ApiClient.chatApi.subscribeToChannel(channelId)
        if (response.isSuccessful) {
            // Update local state.
            _popularChannels.value = _popularChannels.value.map { ch ->
                if (ch.channelId == channelId) ch.copy(
                    subscriberCount = ch.subscriberCount + 1,
                    isSubscribed = true
                ) else ch
            }
            onRefreshChats()
        }
    } catch (_: Exception) {}
}
