/*
 * Loads a group chat's members and returns only the members field of the response data.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.GroupMember

/** Loads the member list of a group chat. */
suspend fun ChatRepository.getGroupMembers(chatId: String): ApiResult<List<GroupMember>> = try {
    val response = api.getGroupMembers(chatId)
    val body = response.body()
    // Success needs both a 2xx status and ok true. If data is then null, the !! throws and the
    // catch below handles it.
    if (response.isSuccessful && body?.ok == true) ApiResult.Success(body.data!!.members)
    else ApiResult.Error(parseErrorMessage(response, R.string.error_load_members.tr()), response.code())
} catch (e: Exception) { ChatRepository.actionableError(e) }
