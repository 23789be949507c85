/*
 * Loads one list of sticker packs for the store from one of three API calls, picked by tab and
 * query. The result goes into either the featured list or the all-packs list, and any failure goes
 * into the error state. The loading flag is cleared afterward.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.StickerPack

internal suspend fun loadStickerPacks(
    query: String?,
    selectedTab: MutableIntState,
    featuredPacks: MutableState<List<StickerPack>>,
    error: MutableState<String?>,
    allPacks: MutableState<List<StickerPack>>,
    isLoading: MutableState<Boolean>,
) {
    try {
        // Featured packs are used only on tab 0 with no query. For example, tab 1 with a blank
        // query falls through to getStickerPacks.
        val useFeatured = selectedTab.intValue == 0 && query.isNullOrBlank()
        val response = when {
            useFeatured -> ApiClient.chatApi.getFeaturedStickers()
            // Any non-blank query searches, whatever tab is selected.
            !query.isNullOrBlank() -> ApiClient.chatApi.searchStickers(query)
            else -> ApiClient.chatApi.getStickerPacks()
        }
        if (response.isSuccessful) {
            val packs = response.body()?.data?.packs.orEmpty()
            if (useFeatured) featuredPacks.value = packs else allPacks.value = packs
        } else {
            error.value = "Error ${response.code()}"
        }
    } catch (exception: Exception) {
        // The message may be null, which leaves the error state null.
        error.value = exception.message
    }
    // Placed after try/catch, so it runs after success, an HTTP error or a caught exception.
    isLoading.value = false
}
