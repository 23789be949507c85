package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.StickerPack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The sticker store's loadPacks: shows the spinner, clears the error and loads the selected tab's
 * packs (or the search for query) in scope.
 */
internal fun loadStickerStorePacks(
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    selectedTab: MutableIntState,
    featuredPacks: MutableState<List<StickerPack>>,
    allPacks: MutableState<List<StickerPack>>,
    query: String?,
) {
    isLoading.value = true
    error.value = null
    scope.launch { loadStickerPacks(query, selectedTab, featuredPacks, error, allPacks, isLoading) }
}
