/*
 * Wraps a single sticker pack, which Gson reads from the JSON field pack.
 */
package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

data class StickerPackDetailData(
    @SerializedName("pack") val pack: StickerPack = StickerPack(),
)
