/*
 * Wraps a call to ExploreContent in a composable lambda, so the explore state and callbacks can be
 * handed around as one no-argument content slot.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.StickerPack

/**
 * Every argument is forwarded unchanged by name; the lambda keeps the values captured when it was
 * built, so changed state needs a new lambda.
 */
private fun exploreContentCall(
    featuredPacks: List<StickerPack>,
    isLoading: Boolean,
    searchResults: List<StickerPack>,
    searchLoading: Boolean,
    installedPackIds: Set<String>,
    onSearch: (String) -> Unit,
    onInstall: (StickerPack) -> Unit,
    onSearchFocusChanged: (Boolean) -> Unit,
): @Composable () -> Unit = {
    ExploreContent(
        featuredPacks = featuredPacks,
        isLoading = isLoading,
        searchResults = searchResults,
        searchLoading = searchLoading,
        installedPackIds = installedPackIds,
        onSearch = onSearch,
        onInstall = onInstall,
        onSearchFocusChanged = onSearchFocusChanged,
    )
}
