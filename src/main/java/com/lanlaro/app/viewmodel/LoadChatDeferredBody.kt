/*
 * Fetches one chat by id through the repository and returns its ApiResult unchanged, with no state
 * updates.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.getChat

internal suspend fun ChatViewModel.loadChatDeferredBody(chatId: String): ApiResult<Chat> =
    repository.getChat(chatId)
