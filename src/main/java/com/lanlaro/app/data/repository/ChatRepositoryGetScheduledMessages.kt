package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.ScheduledMessagesData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 예약해 둔 메시지를 페이지 단위로 가져온다.
 *
 * `before` (직전 페이지의 커서) 로 다음 페이지를 이어 받는다.
 * 서버가 보낸 오류 메시지가 있으면 그것을, 없으면 기본 오류 문구를 쓴다.
 */
suspend fun ChatRepository.getScheduledMessages(limit: Int, before: String?): ApiResult<ScheduledMessagesData> = withContext(Dispatchers.IO) {
    // Exceptions from the call itself return early. Those raised while reading the body are caught
    // at the end.
    val response = try {
        api.getScheduledMessages(limit, before)
    } catch (e: Exception) {
        return@withContext ChatRepository.actionableError(e)
    }

    try {
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // A message in the body's error field is used before falling back to
            // parseErrorMessage.
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_scheduled_messages))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
