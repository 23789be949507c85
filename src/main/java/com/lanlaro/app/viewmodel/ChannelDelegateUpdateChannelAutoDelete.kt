/*
 * Saves a channel's auto-delete period through the repository and mirrors the seconds into channel
 * state only when the call succeeds.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.updateAutoDeleteSeconds

internal suspend fun ChannelDelegate.updateChannelAutoDeleteBody(channelId: String, seconds: Int) {
    val result = repository.updateAutoDeleteSeconds(channelId, seconds)
    if (result is ApiResult.Success) {
        _channelState.value = _channelState.value.copy(autoDeleteSeconds = seconds)
    }
}
