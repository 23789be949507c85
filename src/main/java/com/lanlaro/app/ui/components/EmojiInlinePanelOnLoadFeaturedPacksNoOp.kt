/*
 * A stateless singleton with no arguments that does nothing when featured packs load.
 */
package com.lanlaro.app.ui.components

internal object EmojiInlinePanelOnLoadFeaturedPacksNoOp : () -> Unit {
    override fun invoke() {
    }
}
