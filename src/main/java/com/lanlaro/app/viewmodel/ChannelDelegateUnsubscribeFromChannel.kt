package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult

internal suspend fun ChannelDelegate.unsubscribeFromChannel(channelId: String) {
    // Unlike subscribing, channel details are not reloaded; only chats refresh.
    val result = repository.unsubscribeFromChannel(channelId)
    if (result is ApiResult.Success) {
        onRefreshChats()
    }
}
