/*
 * Saves the group's content protection setting on the server and, on success, copies the flag into
 * the local chat state.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.updateContentProtection

/** Toggle content protection for the group chat. */
suspend fun GroupDelegate.toggleContentProtectionBody(chatId: String, enabled: Boolean) {
    val result = repository.updateContentProtection(chatId, enabled)
    if (result is ApiResult.Success) {
        val current = _groupInfoState.value
        // If no chat is loaded, chat stays null.
        _groupInfoState.value = current.copy(
            chat = current.chat?.copy(contentProtected = enabled)
        )
    }
}
