/*
 * Renders one sticker pack as a composable callable object, choosing between two row layouts by an
 * integer.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.ui.components.StickerPackExploreRow

/**
 * Pack, installed flag and toggle callback are passed unchanged to whichever layout is chosen.
 */
internal class StickerPackItemLambda(
    private val pack: StickerPack,
    private val isInstalled: Boolean,
    private val onToggleInstall: () -> Unit,
    private val classId: Int,
) {
    // classId 0 redraws the store item, any other value the explore row
    @Composable
    operator fun invoke() = when (classId) {
        0 -> StickerPackItem(pack, isInstalled, onToggleInstall)
        else -> StickerPackExploreRow(pack, isInstalled, onToggleInstall)
    }
}
