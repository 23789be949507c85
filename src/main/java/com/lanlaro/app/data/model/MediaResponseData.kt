/*
 * One page of media items with a total; nextCursor, passed back as the cursor, fetches the
 * following page.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class MediaResponseData(
    @SerializedName("media") val media: List<MediaItem> = emptyList(),
    @SerializedName("total") val total: Int = 0,
    @SerializedName("next_cursor") val nextCursor: String? = null
)
