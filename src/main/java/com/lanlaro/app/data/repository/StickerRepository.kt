/*
 * Holds the chat API client used by the sticker extension functions.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.api.ChatApi

class StickerRepository {
    val api: ChatApi = ApiClient.chatApi
}
