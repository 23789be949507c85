/*
 * Starts the sticker store's first loads: installed pack ids in their own coroutine, plus a pack
 * load with no query.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.StickerPack
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun launchStickerStoreLoads(
    scope: CoroutineScope,
    installedIds: MutableState<Set<String>>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    selectedTab: MutableIntState,
    featuredPacks: MutableState<List<StickerPack>>,
    allPacks: MutableState<List<StickerPack>>,
) {
    // Launched rather than awaited, so the installed-id fetch runs alongside the pack load below.
    scope.launch { loadInstalledStickers(installedIds) }
    loadStickerStorePacks(scope, isLoading, error, selectedTab, featuredPacks, allPacks, null)
}
