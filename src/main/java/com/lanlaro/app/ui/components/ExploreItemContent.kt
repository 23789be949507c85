/*
 * Builds the per-index content for a lazy list that holds either sticker packs or contacts in one
 * untyped list, with one id set marking rows and one tap callback.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanlaro.app.data.model.ContactItem
import com.lanlaro.app.data.model.StickerPack
import com.lanlaro.app.ui.screens.ContactSelectRow

// Variant 0 renders a sticker pack row, any other variant renders a contact row.
private fun exploreItemContent(
    items: List<Any>,
    installedPackIds: Set<Any>,
    onInstall: (Any) -> Unit,
    variant: Int,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    if (variant == 0) {
        // The cast throws ClassCastException if items holds anything but StickerPack while variant
        // is 0, so items and variant must stay in step.
        val pack = items[index] as StickerPack
        StickerPackExploreRow(
            pack = pack,
            isInstalled = pack.id in installedPackIds,
            onInstallClick = { onInstall(pack) },
        )
    } else {
        val contact = items[index] as ContactItem
        // Membership of contact.userId in the same id set drives the row's second argument, and a
        // tap passes the contact itself to onInstall.
        ContactSelectRow(
            contact,
            contact.userId in installedPackIds,
            { onInstall(contact) },
        )
    }
}
