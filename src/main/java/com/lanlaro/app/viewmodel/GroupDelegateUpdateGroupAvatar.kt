/*
 * Uploads the image at the Uri, sets its returned URL as the group avatar, and updates local state
 * only when both calls succeed; any failure changes nothing.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.net.Uri

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.updateGroupAvatar

internal suspend fun GroupDelegate.updateGroupAvatar(
    context: Context,
    uri: Uri,
    chatId: String
) {
    when (val res = repository.uploadFile(context, uri)) {
        is ApiResult.Success -> {
            val url = res.data.url
            when (val up = repository.updateGroupAvatar(chatId, url)) {
                is ApiResult.Success -> {
                    // With no chat loaded, chat?.copy yields null, so no avatar is stored.
                    _groupInfoState.value = _groupInfoState.value.copy(chat = _groupInfoState.value.chat?.copy(avatarUrl = url))
                }
                else -> {}
            }
        }
        else -> {}
    }
}
