/*
 * Sets a member's role to "admin" on the IO dispatcher. On success it reloads the group info so
 * the members list and roles reflect the change.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.changeMemberRole

internal suspend fun promoteMember(delegate: GroupDelegate, chatId: String, userId: String) {
        val result = withContext(Dispatchers.IO) { delegate.repository.changeMemberRole(chatId, userId, "admin") }
        when (result) {
            is ApiResult.Success -> {
                delegate.loadGroupInfo(chatId)
            }
            is ApiResult.Error -> {}
        }
    }
