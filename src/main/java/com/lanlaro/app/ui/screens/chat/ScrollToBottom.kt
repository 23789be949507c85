package com.lanlaro.app.ui.screens.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import com.lanlaro.app.ui.components.MessageListItem

/**
 * True when the last row of the chat list shows media (an image group, or a message with an image
 * or video attachment), whose height can still grow after its first layout.
 */
fun List<*>.tailHasMedia(): Boolean = when (val last = lastOrNull()) {
    is MessageListItem.ImageGroupItem -> true
    is MessageListItem.MessageItem -> last.message.fileAttachment?.let { it.isImage || it.isVideo } == true
    else -> false
}

/**
 * Scrolls to the end of the last of [itemCount] rows (the large offset is clamped by the list).
 * With media at the tail it scrolls once more after the next frame, when the media has its height.
 */
suspend fun LazyListState.scrollToBottom(itemCount: Int, tailHasMedia: Boolean, animate: Boolean) {
    if (itemCount <= 0) return
    val last = itemCount - 1
    if (animate) animateScrollToItem(last, 100_000) else scrollToItem(last, 100_000)
    if (tailHasMedia) {
        withFrameNanos { }
        scrollToItem(last, 100_000)
    }
}
