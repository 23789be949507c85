/*
 * Gson-parsed page of scheduled messages; missing JSON keys fall back to an empty list, false and
 * null.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ScheduledMessagesData(
    @SerializedName("messages")    val messages: List<ScheduledMessage> = emptyList(),
    @SerializedName("has_more")    val hasMore: Boolean = false,
    @SerializedName("next_cursor") val nextCursor: String? = null,
)
