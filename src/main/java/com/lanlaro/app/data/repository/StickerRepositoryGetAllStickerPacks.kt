/*
 * Loads the sticker pack catalogue, treating a response as success only when the HTTP status
 * succeeds and the body's ok flag is true.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.StickerPack

/**
 * Get all available sticker packs
 */
suspend fun StickerRepository.getAllStickerPacks(): ApiResult<List<StickerPack>> {
    return try {
        val response = api.getStickerPacks()
        if (response.isSuccessful && response.body()?.ok == true) {
            // A missing data or packs field yields an empty list, which still counts as success.
            val packs = response.body()!!.data?.packs ?: emptyList()
            ApiResult.Success(packs)
        } else {
            ApiResult.Error(response.parseErrorMessage("Failed to load sticker packs"), response.code())
        }
    } catch (e: Exception) {
        apiErrorResult("Network error", e)
    }
}
