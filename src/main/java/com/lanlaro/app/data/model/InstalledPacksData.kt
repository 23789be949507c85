/*
 * Gson wrapper for a list of StickerPack entries under the packs key.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class InstalledPacksData(
    @SerializedName("packs")
    val packs: List<StickerPack> = emptyList()
)
