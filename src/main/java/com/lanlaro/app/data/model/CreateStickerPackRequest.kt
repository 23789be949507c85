/*
 * Body for creating a sticker pack. isAnimated defaults to false.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateStickerPackRequest(
    @SerializedName("name") val name: String,
    @SerializedName("title") val title: String,
    @SerializedName("is_animated") val isAnimated: Boolean = false
)
