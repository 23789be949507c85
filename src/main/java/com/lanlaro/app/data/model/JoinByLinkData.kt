/*
 * Gson model of a join-by-link reply, with joined, subscribed and pending flags, and ids and names
 * sent under either chat or channel keys.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class JoinByLinkData(
    @SerializedName("joined") val joined: Boolean = false,
    @SerializedName("subscribed") val subscribed: Boolean = false,
    @SerializedName("pending") val pending: Boolean = false,
    @SerializedName("chat_id") val chatId: String? = null,
    @SerializedName("channel_id") val channelId: String? = null,
    @SerializedName("chat_name") val chatName: String? = null,
    @SerializedName("channel_name") val channelName: String? = null,
    @SerializedName("joined_at") val joinedAt: String = ""
) {
    /**
     * Uses chatId when present, else channelId, else an empty string.
     */
    val resolvedChatId: String get() = chatId ?: channelId ?: ""
    /**
     * Same fallback order for the name.
     */
    val resolvedChatName: String get() = chatName ?: channelName ?: ""
}
