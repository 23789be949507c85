/*
 * Handles a tab press by selecting that tab and reloading packs with the current search text.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.StickerPack
import kotlinx.coroutines.CoroutineScope

/**
 * Holds one tab's index and the shared store state, so it can be passed directly as a tab's click
 * callback.
 */
internal class StickerTabSelectLambda(
    private val index: Int,
    private val selectedTab: MutableIntState,
    private val searchQuery: MutableState<String>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val featuredPacks: MutableState<List<StickerPack>>,
    private val allPacks: MutableState<List<StickerPack>>,
) : () -> Unit {
    override fun invoke() {
        // Set before loading, because the load reads the selected tab to decide on featured packs.
        selectedTab.intValue = index
        // Blank text becomes a null query. For example, "  " on tab 0 loads featured packs.
        val query = searchQuery.value
        loadStickerStorePacks(
            scope,
            isLoading,
            error,
            selectedTab,
            featuredPacks,
            allPacks,
            if (query.isBlank()) null else query,
        )
    }
}
