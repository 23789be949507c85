package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.MediaResponseData

/** One page of a chat's shared media of [type]; [cursor] continues after the previous page. */
suspend fun ChatRepository.getChatMediaPaged(chatId: String, type: String?, limit: Int, cursor: String? = null): ApiResult<MediaResponseData> =
    mediaRepo.getChatMediaPaged(chatId, type, limit, cursor)
