/*
 * Request body for a sticker: a required file id, plus an emoji and a size that default to an
 * empty emoji and 512 by 512.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class AddStickerRequest(
    @SerializedName("file_id") val fileId: String,
    @SerializedName("emoji") val emoji: String = "",
    @SerializedName("width") val width: Int = 512,
    @SerializedName("height") val height: Int = 512
)
