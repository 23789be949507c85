/*
 * Fetches one page of a channel's subscribers and wraps it in ApiResult: server failures become an
 * Error with the HTTP code, and thrown exceptions go to actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChannelSubscriber
import com.lanlaro.app.util.ResourceStrings

/**
 * Get list of channel subscribers.
 * Paged by `limit` and `offset`.
 */
suspend fun ChatRepository.getChannelSubscribers(
    channelId: String,
    limit: Int,
    offset: Int
): ApiResult<List<ChannelSubscriber>> = try {
    val response = api.getChannelSubscribers(channelId, limit, offset)
    if (response.isSuccessful && response.body()?.ok == true) {
        // The !! calls succeed only when ok was true and data is present; a null data still throws
        // and lands in the catch below.
        val subscribers = response.body()!!.data!!.subscribers

        ApiResult.Success(subscribers)
    } else {
        ApiResult.Error(
            parseErrorMessage(response, ResourceStrings.getString(R.string.error_load_subscribers)),
            code = response.code()
        )
    }
} catch (e: Exception) {
    ChatRepository.actionableError(e)
}
