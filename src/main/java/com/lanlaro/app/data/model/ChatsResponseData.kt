/*
 * Gson wrapper for the chat list. An absent list becomes empty.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChatsResponseData(
    @SerializedName("chats") val chats: List<Chat> = emptyList()
)
