/*
 * Gson-mapped topic page; absent fields leave an empty list and false hasMore.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class TopicsResponseData(
    @SerializedName("topics") val topics: List<Topic> = emptyList(),
    @SerializedName("has_more") val hasMore: Boolean = false
)
