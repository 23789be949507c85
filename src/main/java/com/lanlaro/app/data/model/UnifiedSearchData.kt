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

/** True when any section came back with a full page of [limit] rows, so another page may exist. */
fun UnifiedSearchData.isFullPage(limit: Int): Boolean =
    chats.size >= limit || users.size >= limit || channels.size >= limit || messages.size >= limit
