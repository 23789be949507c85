/*
 * A page of saved messages; hasMore and nextCursor say whether there is more to fetch and where it
 * starts, with a count beside them.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class SavedMessagesData(
    @SerializedName("saved_messages") val savedMessages: List<SavedMessage> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("next_cursor") val nextCursor: String? = null,
    @SerializedName("count") val count: Int = 0
)
