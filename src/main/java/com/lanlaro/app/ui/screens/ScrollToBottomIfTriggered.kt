/*
 * Each time the trigger changes to a positive value, scrolls the list to its last item. The user's
 * own newest message scrolls at once; any other newest item scrolls with animation, and only while
 * the scroll-to-bottom button is hidden.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State

import com.lanlaro.app.ui.components.MessageListItem
import com.lanlaro.app.ui.screens.chat.scrollToBottom
import com.lanlaro.app.ui.screens.chat.tailHasMedia

/**
 * 發送訊息時立即捲到底
 */
@Composable
internal fun scrollToBottomIfTriggered(
    scrollToBottomTrigger: Int,
    messagesWithDates: List<MessageListItem>,
    listState: LazyListState,
    showScrollToBottom: State<Boolean>,
) {
    LaunchedEffect(scrollToBottomTrigger) {
        // A trigger of 0 or less, or an empty list, does nothing.
        if (scrollToBottomTrigger > 0 && messagesWithDates.isNotEmpty()) {
            // 判斷最新訊息是否為自己發送的 → instant scroll
            val isOwnNewMessage =
                (messagesWithDates.lastOrNull() as? MessageListItem.MessageItem)
                    ?.message?.isMine == true
            // The user's own new message scrolls even after scrolling up.
            if (!showScrollToBottom.value || isOwnNewMessage) {
                listState.scrollToBottom(messagesWithDates.size, messagesWithDates.tailHasMedia(), animate = !isOwnNewMessage)
            }
        }
    }
}
