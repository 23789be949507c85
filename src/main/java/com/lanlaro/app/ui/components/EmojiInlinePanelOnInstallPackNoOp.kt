/*
 * A stateless singleton that takes a pack install string and ignores it.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnInstallPackNoOp : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
