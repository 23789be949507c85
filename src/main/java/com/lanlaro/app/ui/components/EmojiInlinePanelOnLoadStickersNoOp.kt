/*
 * A stateless singleton with no arguments that does nothing when stickers load.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnLoadStickersNoOp : () -> Unit {
    override fun invoke() {
    }
}
