/*
 * A stateless singleton that takes a search focus flag and ignores it.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnSearchFocusChangedNoOp : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
