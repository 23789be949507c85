package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.GroupPermissions

/**
 * Sends a map of permission entries for a chat. When the server reports ok, it returns the
 * permissions object from the response data, which is typed nullable.
 */
suspend fun ChatRepository.updateGroupPermissions(chatId: String, permissions: Map<String, Any>): ApiResult<GroupPermissions?> {
    return try {
        // The map goes to the endpoint as given, with no checks here on its keys or value types.
        val response = api.updateGroupPermissions(chatId, permissions)
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data!!.permissions)
        } else {
            ApiResult.Error(response.parseErrorMessage(MarsApplication.appContext.getString(R.string.error_update_permissions)), response.code())
        }
    } catch (e: Exception) {
        // Exceptions are mapped by ChatRepository.actionableError, as in the other update calls.
        ChatRepository.actionableError(e)
    }
}
