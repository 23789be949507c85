package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ─────────────────────────────────────────────────────
//  STICKER PACKS
// ─────────────────────────────────────────────────────

/**
 * Обёртка со списком паков в поле `packs`.
 */
data class StickerPacksData(
    @SerializedName("packs") val packs: List<StickerPack> = emptyList(),
)
