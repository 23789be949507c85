package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ChatFolder(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("color") val color: String = "",
    @SerializedName("emoji") val emoji: String? = null,
    // The chats the folder holds; the chat list shows only these while the folder is selected.
    @SerializedName("chat_ids") val chatIds: List<String> = emptyList()
)
