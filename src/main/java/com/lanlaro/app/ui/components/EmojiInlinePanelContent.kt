/*
 * Holds one full set of EmojiInlinePanel arguments so the panel can be drawn later from a single
 * object. The constructor takes all twenty-one values. The composable invoke passes each one
 * unchanged to the parameter of the same name. The stored fields and that call must therefore be
 * kept in step whenever the panel's parameters change.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanlaro.app.data.model.GifItem
import com.lanlaro.app.data.model.Sticker
import com.lanlaro.app.data.model.StickerPack

/**
 * Private, so only code in this file can construct it. Every field is a val set once, so a given
 * instance always renders the panel with the same data and callbacks.
 */
private class EmojiInlinePanelContent(
    private val onEmojiSelected: (String) -> Unit,
    private val modifier: Modifier,
    private val onDismiss: () -> Unit,
    private val gifResults: List<GifItem>,
    private val gifLoading: Boolean,
    private val onGifSearch: (String) -> Unit,
    private val onGifSelected: (String) -> Unit,
    private val stickerPacks: List<StickerPack>,
    private val stickerPacksLoading: Boolean,
    private val onLoadStickers: () -> Unit,
    private val onStickerSelected: (Sticker) -> Unit,
    private val featuredStickerPacks: List<StickerPack>,
    private val featuredPacksLoading: Boolean,
    private val onLoadFeaturedPacks: () -> Unit,
    private val onSearchStickerPacks: (String) -> Unit,
    private val exploreSearchResults: List<StickerPack>,
    private val exploreSearchLoading: Boolean,
    private val installedPackIds: Set<String>,
    private val onInstallPack: (String) -> Unit,
    private val onSearchFocusChanged: (Boolean) -> Unit,
    private val canSendStickers: Boolean,
) {
    @Composable
    operator fun invoke() {
        EmojiInlinePanel(
            onEmojiSelected = onEmojiSelected,
            modifier = modifier,
            onDismiss = onDismiss,
            gifResults = gifResults,
            gifLoading = gifLoading,
            onGifSearch = onGifSearch,
            onGifSelected = onGifSelected,
            stickerPacks = stickerPacks,
            stickerPacksLoading = stickerPacksLoading,
            onLoadStickers = onLoadStickers,
            onStickerSelected = onStickerSelected,
            featuredStickerPacks = featuredStickerPacks,
            featuredPacksLoading = featuredPacksLoading,
            onLoadFeaturedPacks = onLoadFeaturedPacks,
            onSearchStickerPacks = onSearchStickerPacks,
            exploreSearchResults = exploreSearchResults,
            exploreSearchLoading = exploreSearchLoading,
            installedPackIds = installedPackIds,
            onInstallPack = onInstallPack,
            onSearchFocusChanged = onSearchFocusChanged,
            canSendStickers = canSendStickers,
        )
    }
}
