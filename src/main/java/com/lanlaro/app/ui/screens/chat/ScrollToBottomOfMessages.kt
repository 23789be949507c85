package com.lanlaro.app.ui.screens.chat

import androidx.compose.foundation.lazy.LazyListState

/**
 * 滚动到消息列表底部。
 * 考虑是否尾部有媒体消息。
 * @param listState LazyListState — 用于滚动控制
 * @param messagesWithDates 含日期分隔符的消息列表
 */
suspend fun scrollToBottomOfMessages(listState: LazyListState, messagesWithDates: List<Any?>) {
    // Size of the whole list, date separators included, not only messages.
    val total = messagesWithDates.size
    val tailHasMedia = messagesWithDates.tailHasMedia()
    listState.scrollToBottom(total, tailHasMedia, true)
}
