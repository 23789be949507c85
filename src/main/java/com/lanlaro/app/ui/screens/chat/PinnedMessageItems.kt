package com.lanlaro.app.ui.screens.chat

import androidx.compose.foundation.lazy.LazyListScope
import com.lanlaro.app.data.model.PinnedMessageInfo
import com.lanlaro.app.ui.screens.pinnedItemContent

/**
 * 置顶消息列表 items。
 * 对相同 messageId 的消息进行去重，确保 LazyColumn 的 key 唯一性。
 * @param pinnedMessages 置顶消息列表
 * @param onJumpToMessage 跳转到该置顶消息的回调
 */
fun LazyListScope.pinnedMessageItems(
    pinnedMessages: List<PinnedMessageInfo>,
    onJumpToMessage: (PinnedMessageInfo) -> Unit
) {
    // 硬去重：保证每个 messageId 只保留一条，防止 key 重复崩溃
    val seenMessageIds = mutableSetOf<Any?>()
    // Set.add returns false for an ID already seen, so only the first entry per messageId
    // survives, in original order.
    val uniquePinnedMessages = pinnedMessages.filter { pinnedMsg ->
        seenMessageIds.add(pinnedMsg.messageId)
    }

    // Keys are unique only because of the dedup above; a repeated key would crash the LazyColumn.
    items(
        count = uniquePinnedMessages.size,
        key = { index -> "pin_${uniquePinnedMessages[index].messageId}" },
        itemContent = pinnedItemContent(uniquePinnedMessages, onJumpToMessage, 12)
    )
}
