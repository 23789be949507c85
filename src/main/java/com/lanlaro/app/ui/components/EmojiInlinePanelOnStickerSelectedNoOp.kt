/*
 * A stateless singleton that takes a selected Sticker and ignores it.
 */
package com.lanlaro.app.ui.components

import com.lanlaro.app.data.model.Sticker

internal object EmojiInlinePanelOnStickerSelectedNoOp : (Sticker) -> Unit {
    override fun invoke(it: Sticker) {
    }
}
