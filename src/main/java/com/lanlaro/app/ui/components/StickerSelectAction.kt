/*
 * A zero-argument handler that passes one fixed sticker to the selection callback it was built
 * with.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.Sticker

private class StickerSelectAction(
    private val onStickerSelected: (Sticker) -> Unit,
    private val sticker: Sticker,
) : () -> Unit {
    override fun invoke() = onStickerSelected(sticker)
}
