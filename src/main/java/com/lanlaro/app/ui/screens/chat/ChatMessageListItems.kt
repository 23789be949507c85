/*
 * Builds the rows of the chat message LazyColumn: an optional spinner row while older messages
 * load, then one keyed row per entry of messagesWithDates. The class itself has the type
 * (LazyListScope) -> Unit, and Kotlin allows such a value wherever LazyListScope.() -> Unit is
 * expected, so an instance can be passed directly as a LazyColumn's content. For each entry it
 * decides whether the row counts as the user's own, then passes that flag to ChatMessageRow
 * together with every shared map, set, flag and callback. invoke only declares items; the lazy
 * list composes each row body later, as the row comes into view.
 */
package com.lanlaro.app.ui.screens.chat

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.CustomEmojiMap

/**
 * The [LazyListScope] content of [ChatMessageList]'s
 * [androidx.compose.foundation.lazy.LazyColumn]. Emits the "loading older" placeholder item
 * plus one item per message, wiring each per-row callback into [ChatMessageRow].
 */
@Suppress("LongParameterList")
private class ChatMessageListItems(
    private val isLoadingOlder: Boolean,
    private val messagesWithDates: List<ChatMessageListItem>,
    private val messageContentType: (Int, ChatMessageListItem) -> String,
    private val effectivePlacementSpec: SpringSpec<IntOffset>,
    private val firstUnreadMessageId: String?,
    private val polls: Map<String, Poll>,
    private val highlightedMessageId: String?,
    private val animatingMessageIds: MutableState<Set<String>>,
    private val chat: Chat?,
    private val onVerifyClick: (() -> Unit)?,
    private val onVotePoll: (Int, Int) -> Unit,
    private val onClosePoll: ((Int) -> Unit)?,
    private val onDeletePoll: ((Int) -> Unit)?,
    private val isChannel: Boolean,
    private val messageReactions: Map<String, Map<String, Int>>,
    private val onFileDownload: (MessageResponse) -> Unit,
    private val onForwardMessage: (MessageResponse) -> Unit,
    private val canPostHere: Boolean,
    private val onReplyMessage: (MessageResponse) -> Unit,
    private val onPinMessage: (MessageResponse) -> Unit,
    private val onUnpinMessage: (MessageResponse) -> Unit,
    private val onReactionToggle: (MessageResponse, String) -> Unit,
    private val onReactionLongPress: (MessageResponse) -> Unit,
    private val onEditMessage: (MessageResponse) -> Unit,
    private val onDeleteMessageStable: (MessageResponse) -> Unit,
    private val canModerate: Boolean,
    private val savedMessageIds: Set<String>,
    private val onSaveToggle: (String) -> Unit,
    private val pinnedIds: Set<String>,
    private val linkPreviews: Map<String, LinkPreviewInfo>,
    private val isSelectionMode: Boolean,
    private val selectedMessageIds: Set<String>,
    private val onToggleMessageSelection: (MessageResponse) -> Unit,
    private val onEnterSelectionMode: (MessageResponse) -> Unit,
    private val onCommentsClick: (MessageResponse) -> Unit,
    private val onMentionClick: (String) -> Unit,
    private val onSelfHostUrlDownload: (String, String) -> Unit,
    private val uploadProgress: Float?,
    private val searchHighlightId: String?,
    private val inChatSearchQuery: String?,
    private val adminTitleMap: Map<String, String>,
    private val messageStatusOverrides: Map<String, String>,
    private val userInfoCache: Map<String, Pair<String?, String?>>,
    private val showSenderNames: Boolean,
    private val onCancelUpload: () -> Unit,
    private val onRetryPending: (PendingMessage) -> Unit,
    private val onDismissPending: (PendingMessage) -> Unit,
    private val onScrollToMessageStable: (MessageResponse) -> Unit,
    private val onStatusClick: (MessageResponse) -> Unit,
    private val onAvatarClick: ((String) -> Unit)?,
    private val currentUserTier: String?,
    private val customEmojiCache: CustomEmojiMap?,
    private val emojiBaseUrl: String?,
    private val onEditHistoryClick: ((MessageResponse) -> Unit)?,
    private val onThreadClick: ((String) -> Unit)?,
    private val downloadProgress: Map<String, Float>,
    private val pausedDownloads: Set<String>,
) : (LazyListScope) -> Unit {
    // Items are added in declaration order, spinner first and messages after it. The spinner
    // depends only on isLoadingOlder, so it can come and go between rebuilds without changing any
    // message key.
    @Suppress("CyclomaticComplexMethod")
    override fun invoke(scope: LazyListScope) {
        if (isLoadingOlder) {
            // The fixed key keeps this row's identity across rebuilds, and it must never equal a
            // key that ChatMessageListKey produces for a message, because a lazy list rejects a
            // key used twice. The separate contentType "loading" stops this row's composition from
            // being reused for a message row.
            scope.item(key = "loading_older", contentType = "loading") {
                // Full width with centred content places the 24 dp spinner in the horizontal
                // middle; with 8 dp of padding above and below, the row is 40 dp tall.
                Box(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // No progress value is given, so the indicator is indeterminate and keeps
                    // spinning until isLoadingOlder turns false and the item is no longer emitted.
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
                }
            }
        }

        // Stable keys from ChatMessageListKey let scroll position, row state and placement
        // animations follow a message when entries are inserted before it, for example when older
        // messages arrive. messageContentType groups rows so that composition is only reused
        // between rows of the same type. The lambda's index is the entry's position in
        // messagesWithDates.
        scope.itemsIndexed(
            messagesWithDates,
            key = ChatMessageListKey,
            contentType = messageContentType
        ) { index, item ->
            // System messages are never shown as own, pending ones always are.
            val m = item.message
            // Branches are tested from top to bottom and the first match wins, so their order
            // settles conflicts: an item that is both pending and a system message is not own,
            // because isSystem is checked first.
            val effectiveIsOwn = when {
                m.isSystem -> false
                item is PendingMessage -> true
                // A StreamingMessage is never treated as own, even when its message reports isOwn
                // as true.
                item is StreamingMessage -> false
                // Every other kind of item simply takes the message's own isOwn flag.
                m.isOwn -> true
                else -> false
            }

            // The computed effectiveIsOwn is passed instead of m.isOwn, so the row sees the
            // overrides above, and effectivePlacementSpec is passed under the name
            // thinkingPlacementSpec. Shared collections such as polls, messageReactions,
            // linkPreviews and downloadProgress are passed whole rather than narrowed to this
            // message here. Every row receives the same callback objects and tells them apart
            // through the MessageResponse, String or PendingMessage arguments it passes.
            ChatMessageRow(
                item = item,
                index = index,
                thinkingPlacementSpec = effectivePlacementSpec,
                firstUnreadMessageId = firstUnreadMessageId,
                polls = polls,
                highlightedMessageId = highlightedMessageId,
                animatingMessageIds = animatingMessageIds,
                chat = chat,
                onVerifyClick = onVerifyClick,
                onVotePoll = onVotePoll,
                onClosePoll = onClosePoll,
                onDeletePoll = onDeletePoll,
                isChannel = isChannel,
                messageReactions = messageReactions,
                effectiveIsOwn = effectiveIsOwn,
                onFileDownload = onFileDownload,
                onForwardMessage = onForwardMessage,
                canPostHere = canPostHere,
                onReplyMessage = onReplyMessage,
                onPinMessage = onPinMessage,
                onUnpinMessage = onUnpinMessage,
                onReactionToggle = onReactionToggle,
                onReactionLongPress = onReactionLongPress,
                onEditMessage = onEditMessage,
                onDeleteMessageStable = onDeleteMessageStable,
                canModerate = canModerate,
                savedMessageIds = savedMessageIds,
                onSaveToggle = onSaveToggle,
                pinnedIds = pinnedIds,
                linkPreviews = linkPreviews,
                isSelectionMode = isSelectionMode,
                selectedMessageIds = selectedMessageIds,
                onToggleMessageSelection = onToggleMessageSelection,
                onEnterSelectionMode = onEnterSelectionMode,
                onCommentsClick = onCommentsClick,
                onMentionClick = onMentionClick,
                onSelfHostUrlDownload = onSelfHostUrlDownload,
                uploadProgress = uploadProgress,
                searchHighlightId = searchHighlightId,
                inChatSearchQuery = inChatSearchQuery,
                adminTitleMap = adminTitleMap,
                messageStatusOverrides = messageStatusOverrides,
                userInfoCache = userInfoCache,
                showSenderNames = showSenderNames,
                onCancelUpload = onCancelUpload,
                onRetryPending = onRetryPending,
                onDismissPending = onDismissPending,
                onScrollToMessageStable = onScrollToMessageStable,
                onStatusClick = onStatusClick,
                onAvatarClick = onAvatarClick,
                currentUserTier = currentUserTier,
                customEmojiCache = customEmojiCache,
                emojiBaseUrl = emojiBaseUrl,
                onEditHistoryClick = onEditHistoryClick,
                onThreadClick = onThreadClick,
                downloadProgress = downloadProgress,
                pausedDownloads = pausedDownloads,
            )
        }
    }
}
