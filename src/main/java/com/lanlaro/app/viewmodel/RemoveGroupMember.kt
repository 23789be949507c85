package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.launch
import com.lanlaro.app.data.repository.removeGroupMember

/** Remove a member and rotate keys. */
suspend fun GroupDelegate.removeGroupMemberBody(chatId: String, userId: String) {
    val result = repository.removeGroupMember(chatId, userId)
    if (result is ApiResult.Success) {
        // The member is dropped locally only on success. Key rotation then runs in scope without
        // being awaited here.
        val current = _groupInfoState.value
        _groupInfoState.value = current.copy(
            members = current.members.filter { it.userId != userId }
        )
        // Rotate the group keys for the remaining members
        scope.launch { rotateGroupKeysForChat(chatId) }
    }
}
