/*
 * The recent stickers list, empty when the field is absent.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class RecentStickersData(
    @SerializedName("stickers") val stickers: List<Sticker> = emptyList()
)
