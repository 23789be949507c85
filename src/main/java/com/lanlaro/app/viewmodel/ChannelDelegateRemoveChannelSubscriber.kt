/*
 * Removes a user from the channel through the repository's group-member removal. Channel details
 * reload only on success, so an error leaves state unchanged.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.removeGroupMember

suspend fun ChannelDelegate.removeChannelSubscriberBody(channelId: String, userId: String) {
    val result = withContext(Dispatchers.IO) {
        repository.removeGroupMember(channelId, userId)
    }
    if (result is ApiResult.Success) loadChannelDetails(channelId)
}
