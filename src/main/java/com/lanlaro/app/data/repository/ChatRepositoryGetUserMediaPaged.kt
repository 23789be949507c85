package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.MediaResponseData

/** One page of a user's shared media of [type]; [cursor] continues after the previous page. */
suspend fun ChatRepository.getUserMediaPaged(userId: String, type: String?, limit: Int, cursor: String? = null): ApiResult<MediaResponseData> =
    mediaRepo.getUserMediaPaged(userId, type, limit, cursor)
