/*
 * Subscribes through the repository and, only on success, reloads that channel's details and then
 * refreshes the chat list.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.subscribeToChannel

internal suspend fun ChannelDelegate.subscribeToChannelBody(channelId: String) {
    val result = repository.subscribeToChannel(channelId)
    if (result is ApiResult.Success) {
        loadChannelDetails(channelId)
        onRefreshChats()
    }
}
