package com.lanlaro.app.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.StickerPack
import kotlinx.coroutines.CoroutineScope

/**
 * A tap on the sticker store's tab [index]: selects it and loads its packs (or the search for the
 * query, when there is one). The states are the store's: query, loading flag, error, featured and
 * all packs.
 */
@Suppress("UNCHECKED_CAST")
internal class StickerStoreTabClick(
    private val index: Int,
    private val tabIndex: MutableIntState,
    private val query: MutableState<*>,
    private val scope: CoroutineScope,
    private val isLoading: MutableState<*>,
    private val error: MutableState<*>,
    private val featuredPacks: MutableState<*>,
    private val allPacks: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        tabIndex.intValue = index
        loadStickerStorePacks(
            scope, isLoading as MutableState<Boolean>, error as MutableState<String?>, tabIndex,
            featuredPacks as MutableState<List<StickerPack>>, allPacks as MutableState<List<StickerPack>>,
            (query.value as String).ifBlank { null },
        )
    }
}
