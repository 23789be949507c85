package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.updateMemberPermissions

internal suspend fun GroupDelegate.updateMemberPermissions(
    chatId: String,
    userId: String,
    permissions: Map<String, Any>
) {
    // On any non-success result, the current group info is kept as it is.
    when (val res = repository.updateMemberPermissions(chatId, userId, permissions)) {
        is ApiResult.Success -> {
            // Reload the group so the member list reflects the server state
            loadGroupInfo(chatId)
        }
        else -> {}
    }
}
