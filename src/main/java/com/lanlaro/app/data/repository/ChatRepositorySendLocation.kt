package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.Message

/** Sends a location message; [payload] is the location's JSON text (`lat`, `lon`). */
suspend fun ChatRepository.sendLocation(chatId: String, payload: String): ApiResult<Message> =
    sendMessage(chatId, payload, contentType = "location")
