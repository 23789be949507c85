/*
 * Wraps the list of packs read from the JSON packs key.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class CustomEmojiPacksData(
    @SerializedName("packs") val packs: List<CustomEmojiPack> = emptyList()
)
