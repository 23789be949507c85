/*
 * Loads the installed packs the same way, requiring a successful HTTP status and an ok body before
 * reading the packs.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.StickerPack

/**
 * Get user's installed sticker packs
 */
suspend fun StickerRepository.getInstalledStickerPacks(): ApiResult<List<StickerPack>> {
    return try {
        val response = api.getInstalledStickerPacks()
        if (response.isSuccessful && response.body()?.ok == true) {
            // Absent data or packs becomes an empty list rather than an error.
            val packs = response.body()!!.data?.packs ?: emptyList()
            ApiResult.Success(packs)
        } else {
            ApiResult.Error(response.parseErrorMessage("Failed to load installed sticker packs"), response.code())
        }
    } catch (e: Exception) {
        apiErrorResult("Network error", e)
    }
}
