/*
 * Hands group ownership to another member by asking the repository to give that user the "owner"
 * role. On Success it reloads the group info and sets a flag in the state so the UI can offer
 * leaving.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.changeMemberRole

/** 群聊 ViewModel 委托方法：转让群主。 */
fun GroupDelegate.transferOwnership(chatId: String, targetUserId: String) {
    scope.launch {
        when (withContext(Dispatchers.IO) { repository.changeMemberRole(chatId, targetUserId, "owner") }) {
            is ApiResult.Success -> {
                loadGroupInfo(chatId)
                // Set only on Success, so a failed transfer never triggers the leave prompt.
                _groupInfoState.value = _groupInfoState.value.copy(showLeaveAfterTransfer = true)
            }
            is ApiResult.Error -> { /* error silently */ }
            else -> {}
        }
    }
}
