package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each result group defaults to an empty list, so a group missing from the response reads as no
 * results.
 */
data class UnifiedSearchData(
    @SerializedName("chats") val chats: List<Chat> = emptyList(),
    @SerializedName("users") val users: List<UserSearchResult> = emptyList(),
    @SerializedName("channels") val channels: List<DiscoverChannel> = emptyList(),
    @SerializedName("bots") val bots: List<DiscoverBot> = emptyList(),
    @SerializedName("messages") val messages: List<Message> = emptyList()
)
