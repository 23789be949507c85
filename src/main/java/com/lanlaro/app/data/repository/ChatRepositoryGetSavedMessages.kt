package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.SavedMessagesData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 저장한 메시지를 페이지 단위로 가져온다.
 *
 * `before` (직전 페이지의 커서) 로 다음 페이지를 이어 받는다.
 * 서버가 보낸 오류 메시지가 있으면 그것을, 없으면 기본 오류 문구를 쓴다.
 */
suspend fun ChatRepository.getSavedMessages(limit: Int, before: String?): ApiResult<SavedMessagesData> = withContext(Dispatchers.IO) {
    val response = try {
        api.getSavedMessages(limit, before)
    } catch (e: Exception) {
        return@withContext ChatRepository.actionableError(e)
    }

    try {
        if (response.isSuccessful && response.body()?.ok == true) {
            // Null data despite ok throws here and becomes actionableError below.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            // When the body carries an error message, it wins over parseErrorMessage and its
            // fallback string.
            val msg = response.body()?.error?.message
                ?: parseErrorMessage(response, MarsApplication.appContext.getString(R.string.error_load_saved_messages))
            ApiResult.Error(msg, response.code())
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
