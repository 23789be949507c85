/*
 * Unsubscribes through the repository and refreshes the chat list only on success; a failed result
 * is ignored.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.unsubscribeFromChannel

internal suspend fun ChannelDelegate.unsubscribeFromChannelBody(channelId: String) {
    val result = repository.unsubscribeFromChannel(channelId)
    if (result is ApiResult.Success) {
        onRefreshChats()
    }
}
