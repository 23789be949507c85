/*
 * Loads GIFs for a picker: a blank query fetches trending GIFs, any other text runs a search, and
 * the reply becomes an ApiResult.
 */
package com.lanlaro.app.data.repository

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.model.GifItem

internal suspend inline fun MediaRepository.searchGifsBody(query: String): ApiResult<List<GifItem>> {
    return try {
        val response = if (query.isBlank()) {
            api.getTrendingGifs()
        } else {
            api.searchGifs(query)
        }

        // This needs a 2xx status and ok set to true in the body; a missing data or gifs list
        // gives an empty list, not an error.
        if (response.isSuccessful && response.body()?.ok == true) {
            ApiResult.Success(response.body()!!.data?.gifs ?: emptyList())
        } else {
            ApiResult.Error(
                MarsApplication.appContext.getString(R.string.error_load_gifs),
                response.code()
            )
        }
    } catch (e: Exception) {
        MediaRepository.actionableError(e)
    }
}
