/*
 * Sets a member's role to "member" on the IO dispatcher and reloads the group info on success;
 * errors are ignored.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.changeMemberRole

/** 降级管理员（取消管理员） */
internal suspend fun GroupDelegate.demoteMemberBody(chatId: String, userId: String) {
    when (withContext(Dispatchers.IO) { repository.changeMemberRole(chatId, userId, "member") }) {
        is ApiResult.Success -> loadGroupInfo(chatId)
        is ApiResult.Error -> Unit
    }
}
