/*
 * Downloads a chat's group sender keys and passes each entry of the "keys" array to MarsE2E for
 * that chat.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.util.MarsE2E

suspend fun ChatRepository.fetchGroupSenderKeys(chatId: String): ApiResult<Unit> {
    return try {
        val response = api.getSenderKeys(chatId)
        if (response.isSuccessful && response.body()?.ok == true) {
            val data = response.body()!!.data
            val arr = data?.getAsJsonArray("keys")
            // A reply with no data or no "keys" array still returns Success, with nothing
            // imported.
            if (arr != null) {
                // An element that is not a JSON object throws in asJsonObject, and the catch
                // handles it.
                MarsE2E.importSenderKeys(chatId, arr.map { it.asJsonObject })
            }
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, com.lanlaro.app.MarsApplication.appContext.getString(R.string.error_fetch_sender_keys)),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
