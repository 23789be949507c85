/*
 * A stateless singleton that takes a GIF search string and ignores it.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnGifSearchNoOp : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
