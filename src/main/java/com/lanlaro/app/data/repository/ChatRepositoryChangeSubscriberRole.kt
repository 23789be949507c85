/*
 * Sends a role change for one user in a channel to the API and maps the reply into ApiResult,
 * giving either Unit or an error message with the HTTP code.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.ChangeMemberRoleRequest

/** Change a channel subscriber's role. */
suspend fun ChatRepository.changeSubscriberRole(channelId: String, userId: String, role: String): ApiResult<Unit> {
    return try {
        val response = api.changeSubscriberRole(channelId, userId, ChangeMemberRoleRequest(role))
        // Both the HTTP status and the body's ok flag must hold, so a 2xx reply with ok false or
        // no body still becomes an Error.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(Unit)
        } else {
            ApiResult.Error(
                parseErrorMessage(response, MarsApplication.appContext?.getString(R.string.error_change_member_role) ?: "Failed to change role"),
                response.code()
            )
        }
    } catch (e: Exception) {
        ChatRepository.actionableError(e)
    }
}
