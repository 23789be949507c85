/*
 * Loads a group chat's permissions, unwraps the permissions field, and maps failures to
 * ApiResult.Error with the HTTP status code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.GroupPermissions

/** Loads the permissions of a group chat. */
suspend fun ChatRepository.getGroupPermissions(chatId: String): ApiResult<GroupPermissions> = try {
    val response = api.getGroupPermissions(chatId)
    val body = response.body()
    // On failure, parseErrorMessage gets a fallback from error_load_permissions for the Error
    // message.
    if (response.isSuccessful && body?.ok == true) ApiResult.Success(body.data!!.permissions)
    else ApiResult.Error(parseErrorMessage(response, R.string.error_load_permissions.tr()), response.code())
} catch (e: Exception) { ChatRepository.actionableError(e) }
