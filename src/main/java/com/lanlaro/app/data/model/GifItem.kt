/*
 * Gson-mapped description of one GIF: ID, title, full and preview URLs, and dimensions.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class GifItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("url") val url: String = "",
    @SerializedName("preview_url") val previewUrl: String = "",
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0
)
