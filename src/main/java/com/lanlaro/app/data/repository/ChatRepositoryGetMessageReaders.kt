/*
 * Loads the readers of a message and answers with an empty MessageReadersData when a successful
 * reply has no data.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.MessageReadersData

/** Per-message readers; an empty result when the server sends no data. */
suspend fun ChatRepository.getMessageReaders(messageId: String): ApiResult<MessageReadersData> = try {
    val response = api.getMessageReaders(messageId)
    val body = response.body()
    if (response.isSuccessful && body?.ok == true) {
        val data = body.data
        // ok true with null data still counts as Success, built with the default constructor.
        if (data != null) ApiResult.Success(data)
        else ApiResult.Success(MessageReadersData())
    } else {
        // Reached on a non-2xx status or when ok is not true.
        ApiResult.Error(parseErrorMessage(response, R.string.error_load_readers.tr()), response.code())
    }
} catch (e: Exception) { ChatRepository.actionableError(e) }
