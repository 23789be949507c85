/*
 * Fetches one channel's details from the server, with no cache fallback.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.getChannelDetails(channelId: String): ApiResult<com.lanlaro.app.data.model.ChannelDetails> {
        return try {
            val r = api.getChannel(channelId)
            // Any other response becomes an error with the server's parsed message, defaulting to
            // the localized channel text, plus the HTTP code.
            if (r.isSuccessful && r.body()?.ok == true) ApiResult.Success(r.body()!!.data!!)
            else ApiResult.Error(r.parseErrorMessage(MarsApplication.appContext!!.getString(R.string.error_load_channel)), r.code())
        } catch (e: Exception) { ChatRepository.actionableError(e) }
}
