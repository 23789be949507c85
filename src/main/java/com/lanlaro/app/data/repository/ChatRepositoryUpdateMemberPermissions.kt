/*
 * Sends a permission change for one user in one chat and wraps the outcome in an ApiResult,
 * returning the server's permissions data on success. Failures carry a parsed message and the HTTP
 * code, and thrown exceptions go through ChatRepository.actionableError.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication

suspend fun ChatRepository.updateMemberPermissions(
    chatId: String,
    userId: String,
    body: Map<String, Any>
): ApiResult<com.lanlaro.app.data.model.MemberPermissionsData> {
    return try {
        val response = api.updateMemberPermissions(chatId, userId, body)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(
                parseErrorMessage(
                    response,
                    MarsApplication.str(R.string.error_update_member_permissions)
                ),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
