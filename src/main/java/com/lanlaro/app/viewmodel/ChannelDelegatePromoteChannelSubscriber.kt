/*
 * Asks the repository to give a channel subscriber the "admin" role. Channel details reload only
 * on success; an error changes no state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.changeSubscriberRole

suspend fun ChannelDelegate.promoteChannelSubscriberBody(channelId: String, userId: String) {
    val result = withContext(Dispatchers.IO) {
        repository.changeSubscriberRole(channelId, userId, "admin")
    }
    if (result is ApiResult.Success) loadChannelDetails(channelId)
}
