package com.lanlaro.app.ui.screens

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.snapshots.SnapshotStateList

/** A picked image waiting to be uploaded into the new pack, with the emoji assigned to it. */
data class PendingSticker(val uri: Uri, val emoji: String = "")

/** The screen shows the count as n/120: picks beyond 120 stickers are not added. */
internal fun addPendingStickers(stickers: SnapshotStateList<PendingSticker>, uris: List<Uri>, context: Context) {
    for (uri in uris) {
        if (stickers.size >= 120) break
        stickers.add(PendingSticker(uri))
    }
}

/** Gives the sticker at index the emoji; an index outside the list changes nothing. */
internal fun assignEmojiToSticker(stickers: SnapshotStateList<PendingSticker>, index: Int, emoji: String) {
    if (index in stickers.indices) stickers[index] = stickers[index].copy(emoji = emoji)
}
