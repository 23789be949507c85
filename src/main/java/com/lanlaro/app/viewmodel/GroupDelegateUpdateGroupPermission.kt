/*
 * Sends one permission change to the server and, on success, stores the server's returned
 * permission set in group info state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.updateGroupPermissions

internal suspend fun GroupDelegate.updateGroupPermission(
    key: String,
    value: Boolean,
    chatId: String
) {
    val updates = mapOf(key to value)
    when (val res = repository.updateGroupPermissions(chatId, updates)) {
        is ApiResult.Success -> {
            // Uses res.data, not the sent map, so the other permissions follow the server.
            _groupInfoState.value = _groupInfoState.value.copy(permissions = res.data)
        }
        else -> {}
    }
}
