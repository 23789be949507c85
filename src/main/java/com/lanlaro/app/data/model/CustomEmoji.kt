/*
 * Holds one custom emoji as Gson maps it from snake_case JSON keys, tying a shortcode within a
 * pack to a stored file.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CustomEmoji(
    @SerializedName("id") val id: String = "",
    @SerializedName("pack_id") val packId: String = "",
    @SerializedName("shortcode") val shortcode: String = "",
    @SerializedName("file_id") val fileId: String = "",
    @SerializedName("is_animated") val isAnimated: Boolean = false,
    @SerializedName("created_at") val createdAt: String = ""
)
