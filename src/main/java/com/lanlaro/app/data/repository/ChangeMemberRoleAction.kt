/*
 * Changes a member's role in a chat. The chat and user IDs go in the API call, the role goes in a
 * ChangeMemberRoleRequest, and the result comes back as ApiResult<Unit>.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChangeMemberRoleRequest

class ChangeMemberRoleAction(
    private val repository: ChatRepository,
    private val chatId: String,
    private val userId: String,
    private val role: String
) {
    suspend operator fun invoke(): ApiResult<Unit> {
        return try {
            val response = repository.api.changeMemberRole(chatId, userId, ChangeMemberRoleRequest(role))
            if (response.isSuccessful && response.body()?.ok == true) {
                ApiResult.Success(Unit)
            } else {
                // Unlike the bulk and cancel actions, this does not read the body's error message.
                // The text comes from parseErrorMessage, with the localized change-role string as
                // its fallback.
                ApiResult.Error(
                    parseErrorMessage(response, com.lanlaro.app.MarsApplication.getString(R.string.error_change_member_role)),
                    response.code()
                )
            }
        } catch (e: Exception) {
            ChatRepository.actionableError(e)
        }
    }
}

/** Changes a member's role. */
suspend fun ChatRepository.changeMemberRole(chatId: String, userId: String, role: String) = ChangeMemberRoleAction(this, chatId, userId, role)()
