/*
 * Holds one page of thread reply messages with the total count, a has-more flag and a nullable
 * cursor for the next page.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class ThreadRepliesData(
    @SerializedName("messages")
    val messages: List<Message> = emptyList(),
    @SerializedName("total_count")
    val totalCount: Int = 0,
    @SerializedName("has_more")
    val hasMore: Boolean = false,
    @SerializedName("next_cursor")
    val nextCursor: String? = null
)
