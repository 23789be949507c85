/*
 * Sets a chat's public flag on the server, mirroring it locally only on success.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.setChatPublic

internal suspend fun GroupDelegate.updatePublicBody(chatId: String, isPublic: Boolean) {
    when (val res = repository.setChatPublic(chatId, isPublic)) {
        is ApiResult.Success -> {
            // Turning public off also clears isDiscoverable; turning it on keeps the prior value,
            // defaulting to false.
            _groupInfoState.value = _groupInfoState.value.copy(chat = _groupInfoState.value.chat?.copy(isPublic = isPublic, isDiscoverable = if (isPublic) _groupInfoState.value.chat?.isDiscoverable ?: false else false))
        }
        else -> {}
    }
}
