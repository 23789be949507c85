/*
 * Loads one pack's detail by id, succeeding only on a successful status with an ok body.
 */
package com.lanlaro.app.data.repository

import com.lanlaro.app.data.model.StickerPackDetail

/**
 * Get a specific sticker pack
 */
suspend fun StickerRepository.getStickerPack(packId: String): ApiResult<StickerPackDetail> {
    return try {
        val response = api.getStickerPack(packId)
        if (response.isSuccessful && response.body()?.ok == true) {
            // A null data field throws here and is caught below, so it comes back as the network
            // error result.
            ApiResult.Success(response.body()!!.data!!)
        } else {
            ApiResult.Error(response.parseErrorMessage("Failed to load sticker pack"), response.code())
        }
    } catch (e: Exception) {
        apiErrorResult("Network error", e)
    }
}
