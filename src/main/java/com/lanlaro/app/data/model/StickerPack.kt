package com.lanlaro.app.data.model

import com.google.gson.annotations.SerializedName

// ─────────────────────────────────────────────────────
//  STICKER PACK
// ─────────────────────────────────────────────────────

data class StickerPack(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("creator_id") val creatorId: String? = null,
    @SerializedName("is_official") val isOfficial: Boolean = false,
    @SerializedName("is_animated") val isAnimated: Boolean = false,
    @SerializedName("is_premium") val isPremium: Boolean = false,
    @SerializedName("thumbnail_file_id") val thumbnailFileId: String? = null,
    @SerializedName("sticker_count") val stickerCount: Int = 0,
    @SerializedName("install_count") val installCount: Int = 0,
    @SerializedName("stickers") val stickers: List<Sticker> = emptyList(),
    @SerializedName("created_at") val createdAt: String = "",
)
