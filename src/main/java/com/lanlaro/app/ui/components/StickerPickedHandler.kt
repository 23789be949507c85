/*
 * Forwards a picked Sticker to the callback named onGifSelected, then calls onDismiss.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.Sticker

internal class StickerPickedHandler(
    private val onGifSelected: (Sticker) -> Unit,
    private val onDismiss: () -> Unit
) : (Sticker) -> Unit {
    override fun invoke(p1: Sticker) {
        onGifSelected(p1)
        onDismiss()
    }
}
