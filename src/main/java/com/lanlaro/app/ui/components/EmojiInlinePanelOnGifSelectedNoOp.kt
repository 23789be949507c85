/*
 * A stateless singleton that takes a selected GIF string and ignores it.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnGifSelectedNoOp : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
