/*
 * Pairs discover chat items with total_count; absent keys leave an empty list and zero.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class DiscoverChatsData(
    @SerializedName("items") val items: List<DiscoverChatItem> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0,
)
