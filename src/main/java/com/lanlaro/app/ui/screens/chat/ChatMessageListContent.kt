/*
 * Bundles the full argument set of the chat message list into one object whose composable invoke
 * forwards every value, unchanged and by name, to ChatMessageList. The holder has no logic of its
 * own: list state, message items, id sets, per-message maps, permission flags and callbacks all
 * pass straight through. animatingMessageIds is a MutableState, so ChatMessageList receives the
 * same state object, and any writes it makes are visible to whoever built this holder. Because
 * invoke is composable, it can only be called during composition.
 */
package com.lanlaro.app.ui.screens.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.CustomEmojiMap

/**
 * Holds the arguments of [ChatMessageList]; its [invoke] calls the top-level
 * [ChatMessageList] again with them.
 */
@Suppress("LongParameterList")
private class ChatMessageListContent(
    private val listState: LazyListState,
    private val messagesWithDates: List<ChatMessageListItem>,
    private val initialPaintReady: Boolean,
    private val isLoadingOlder: Boolean,
    private val isChannel: Boolean,
    private val showSenderNames: Boolean,
    private val chat: Chat?,
    private val firstUnreadMessageId: String?,
    private val highlightedMessageId: String?,
    private val animatingMessageIds: MutableState<Set<String>>,
    private val pinnedIds: Set<String>,
    private val savedMessageIds: Set<String>,
    private val selectedMessageIds: Set<String>,
    private val isSelectionMode: Boolean,
    private val polls: Map<String, Poll>,
    private val messageReactions: Map<String, Map<String, Int>>,
    private val linkPreviews: Map<String, LinkPreviewInfo>,
    private val downloadProgress: Map<String, Float>,
    private val pausedDownloads: Set<String>,
    private val messageStatusOverrides: Map<String, String>,
    private val userInfoCache: Map<String, Pair<String?, String?>>,
    private val adminTitleMap: Map<String, String>,
    private val uploadProgress: Float?,
    private val searchHighlightId: String?,
    private val inChatSearchQuery: String?,
    private val currentUserTier: String?,
    private val customEmojiCache: CustomEmojiMap?,
    private val emojiBaseUrl: String?,
    private val canModerate: Boolean,
    private val canPostHere: Boolean,
    private val onDeleteMessageStable: (MessageResponse) -> Unit,
    private val onScrollToMessageStable: (MessageResponse) -> Unit,
    private val onFileDownload: (MessageResponse) -> Unit,
    private val onForwardMessage: (MessageResponse) -> Unit,
    private val onReplyMessage: (MessageResponse) -> Unit,
    private val onPinMessage: (MessageResponse) -> Unit,
    private val onUnpinMessage: (MessageResponse) -> Unit,
    private val onReactionToggle: (MessageResponse, String) -> Unit,
    private val onReactionLongPress: (MessageResponse) -> Unit,
    private val onEditMessage: (MessageResponse) -> Unit,
    private val onSaveToggle: (MessageResponse) -> Unit,
    private val onToggleMessageSelection: (MessageResponse) -> Unit,
    private val onEnterSelectionMode: (MessageResponse) -> Unit,
    private val onCommentsClick: (MessageResponse) -> Unit,
    private val onMentionClick: (String) -> Unit,
    private val onSelfHostUrlDownload: (String, String) -> Unit,
    private val onCancelUpload: () -> Unit,
    private val onRetryPending: (PendingMessage) -> Unit,
    private val onDismissPending: (PendingMessage) -> Unit,
    private val onStatusClick: (MessageResponse) -> Unit,
    private val onAvatarClick: ((String) -> Unit)?,
    private val onEditHistoryClick: ((MessageResponse) -> Unit)?,
    private val onThreadClick: ((String) -> Unit)?,
    private val onVerifyClick: (() -> Unit)?,
    private val onVotePoll: (Int, Int) -> Unit,
    private val onClosePoll: ((Int) -> Unit)?,
    private val onDeletePoll: ((Int) -> Unit)?
) {
    // Marked as both operator and @Composable, so a built instance can be called like a function,
    // as content(), but only from composable code; a call from a non-composable context does not
    // compile. Each call reads the values captured at construction, so fresh data needs a new
    // instance rather than another call on an old one.
    @Composable
    operator fun invoke() {
        // Every argument is passed by name, so the order of the constructor properties does not
        // have to match ChatMessageList's parameter order. Adding a parameter without a default to
        // ChatMessageList means adding a property here and its named argument; otherwise this call
        // stops compiling. Nullable callbacks such as onAvatarClick, onVerifyClick and onClosePoll
        // are passed as they are, null included, so ChatMessageList decides what a missing
        // callback means. The lists, sets and maps are the same references the caller passed in.
        ChatMessageList(
            listState = listState,
            messagesWithDates = messagesWithDates,
            initialPaintReady = initialPaintReady,
            isLoadingOlder = isLoadingOlder,
            isChannel = isChannel,
            showSenderNames = showSenderNames,
            chat = chat,
            firstUnreadMessageId = firstUnreadMessageId,
            highlightedMessageId = highlightedMessageId,
            animatingMessageIds = animatingMessageIds,
            pinnedIds = pinnedIds,
            savedMessageIds = savedMessageIds,
            selectedMessageIds = selectedMessageIds,
            isSelectionMode = isSelectionMode,
            polls = polls,
            messageReactions = messageReactions,
            linkPreviews = linkPreviews,
            downloadProgress = downloadProgress,
            pausedDownloads = pausedDownloads,
            messageStatusOverrides = messageStatusOverrides,
            userInfoCache = userInfoCache,
            adminTitleMap = adminTitleMap,
            uploadProgress = uploadProgress,
            searchHighlightId = searchHighlightId,
            inChatSearchQuery = inChatSearchQuery,
            currentUserTier = currentUserTier,
            customEmojiCache = customEmojiCache,
            emojiBaseUrl = emojiBaseUrl,
            canModerate = canModerate,
            canPostHere = canPostHere,
            onDeleteMessageStable = onDeleteMessageStable,
            onScrollToMessageStable = onScrollToMessageStable,
            onFileDownload = onFileDownload,
            onForwardMessage = onForwardMessage,
            onReplyMessage = onReplyMessage,
            onPinMessage = onPinMessage,
            onUnpinMessage = onUnpinMessage,
            onReactionToggle = onReactionToggle,
            onReactionLongPress = onReactionLongPress,
            onEditMessage = onEditMessage,
            onSaveToggle = onSaveToggle,
            onToggleMessageSelection = onToggleMessageSelection,
            onEnterSelectionMode = onEnterSelectionMode,
            onCommentsClick = onCommentsClick,
            onMentionClick = onMentionClick,
            onSelfHostUrlDownload = onSelfHostUrlDownload,
            onCancelUpload = onCancelUpload,
            onRetryPending = onRetryPending,
            onDismissPending = onDismissPending,
            onStatusClick = onStatusClick,
            onAvatarClick = onAvatarClick,
            onEditHistoryClick = onEditHistoryClick,
            onThreadClick = onThreadClick,
            onVerifyClick = onVerifyClick,
            onVotePoll = onVotePoll,
            onClosePoll = onClosePoll,
            onDeletePoll = onDeletePoll,
        )
    }
}
