/*
 * One page of comments with a total count and paging fields. Missing fields give an empty page
 * with hasMore false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CommentsResponseData(
    @SerializedName("comments") val comments: List<Comment> = emptyList(),
    @SerializedName("total_count") val totalCount: Int = 0,
    @SerializedName("has_more") val hasMore: Boolean = false,
    @SerializedName("next_cursor") val nextCursor: String? = null
)
