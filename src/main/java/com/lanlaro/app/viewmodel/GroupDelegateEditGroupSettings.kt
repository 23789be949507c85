/*
 * Saves a group's name, description and handle on the IO dispatcher, then patches the cached chat
 * instead of reloading it; an error falls back to a localized message when the server's is blank.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.updateGroupSettings

/** 编辑群组设置（名称、简介、@链接） */
internal suspend fun GroupDelegate.editGroupSettingsBody(chatId: String, name: String, description: String?, username: String?) {
    _groupInfoState.value = _groupInfoState.value.copy(isLoading = true, error = null)
    // The description is sent but not copied into the local chat.
    when (val result = withContext(Dispatchers.IO) { repository.updateGroupSettings(chatId, name, description, username) }) {
        is ApiResult.Success -> {
            // 只更新本地 name 和 username（后端已保存，无需 reload）
            val localUsername = username?.trim().orEmpty()
            // A trimmed username that is empty becomes null, so "  " clears the handle; a null
            // chat stays null.
            _groupInfoState.value = _groupInfoState.value.copy(
                chat = _groupInfoState.value.chat?.copy(
                    name = name,
                    username = localUsername.ifEmpty { null }
                ),
                isLoading = false,
                error = null
            )
        }
        is ApiResult.Error -> {
            _groupInfoState.value = _groupInfoState.value.copy(isLoading = false, error = result.message.ifBlank { MarsApplication.appContext.getString(R.string.error_update_group) })
        }
    }
}
