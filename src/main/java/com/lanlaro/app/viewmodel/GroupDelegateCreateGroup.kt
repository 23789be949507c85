package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.createGroupChat
import com.lanlaro.app.data.repository.updateGroupSettings
import com.lanlaro.app.data.repository.setChatPublic

/**
 * 创建群组
 * @param name 群组名称
 * @param memberIds 成员ID列表
 * @param description 群组描述（可选）
 * @param avatarUrl 群头像URL（可选）
 * @param isPublic 是否公开群
 * @param username 公开群@handle（仅当isPublic=true时使用，可选）
 */
internal suspend fun GroupDelegate.createGroup(
    name: String,
    memberIds: List<String>,
    description: String?,
    avatarUrl: String?,
    isPublic: Boolean,
    username: String?
) {
    // Clears any earlier error so a new attempt starts clean. isCreating stays true until one of
    // the branches below resets it.
    _createGroupState.value = _createGroupState.value.copy(isCreating = true, error = null)
    
    val result = withContext(Dispatchers.IO) {
        repository.createGroupChat(name, description, avatarUrl, memberIds)
    }
    
    when (result) {
        is ApiResult.Success -> {
            // 如果是公开群，设置为公开并设置username
            if (isPublic && !username.isNullOrBlank()) {
                val chatId = result.data.id
                // 先设置username
                val updateResult = withContext(Dispatchers.IO) {
                    repository.updateGroupSettings(chatId, null, null, username.trim())
                }
                // 然后设置为公开
                val publicResult = when (updateResult) {
                    is ApiResult.Success -> withContext(Dispatchers.IO) {
                        // Runs only after the username update succeeds. Otherwise the username
                        // error is carried forward as publicResult.
                        repository.setChatPublic(chatId, true)
                    }
                    else -> updateResult
                }
                // A failed username or public step only records the error. The group already
                // exists, so createdGroupId is still set below.
                if (publicResult is ApiResult.Error) {
                    _createGroupState.value = _createGroupState.value.copy(
                        error = publicResult.message
                    )
                }
                // 群组已创建，无论公开设置是否成功都完成创建
                _createGroupState.value = _createGroupState.value.copy(
                    isCreating = false,
                    createdGroupId = chatId
                )
                onRefreshChats()
            } else {
                // 不是公开群或未填写username，直接完成
                _createGroupState.value = _createGroupState.value.copy(
                    isCreating = false,
                    createdGroupId = result.data.id
                )
                onRefreshChats()
            }
        }
        is ApiResult.Error -> {
            // Creation failed, so createdGroupId keeps its previous value and the chat list is not
            // refreshed.
            _createGroupState.value = _createGroupState.value.copy(
                isCreating = false,
                error = result.message
            )
        }
    }
}
