/*
 * Semantics block that sets the receiving node's accessibility content description to the title of
 * the pack it was built with.
 */
package com.lanlaro.app.ui.components

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.lanlaro.app.data.model.StickerPack

private class PackContentDescription(
    private val pack: StickerPack,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = pack.title
    }
}
