/*
 * A stateless singleton that takes a sticker pack query and ignores it.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnSearchStickerPacksNoOp : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
