/*
 * Sends the selection back to tab 0 when stickers cannot be sent but tab 2 is selected.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.MutableIntState

internal class ResetStickerTabEffect(
    private val canSendStickers: Boolean,
    private val selectedTab: MutableIntState
) {
    suspend operator fun invoke() {
        if (!canSendStickers && selectedTab.intValue == 2) {
            selectedTab.intValue = 0
        }
    }
}
