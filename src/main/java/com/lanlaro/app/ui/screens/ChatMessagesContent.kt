package com.lanlaro.app.ui.screens

import android.content.Context
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.CustomEmojiMap
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.PinnedMessageInfo
import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.ui.components.MessageListItem
import com.lanlaro.app.ui.screens.chat.BubbleContent
import com.lanlaro.app.ui.screens.chat.ScrollToBottomIcon
import com.lanlaro.app.ui.screens.chat.messageListItemKey
import com.lanlaro.app.ui.screens.chat.scrollToBottomOfMessages
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The height the keyboard takes now; the window does not resize for it. */
@Composable
internal fun rememberKeyboardHeight(): Dp = with(LocalDensity.current) { WindowInsets.ime.getBottom(this).toDp() }

/**
 * The rows of the message list: a date header before the first message of each day (channels
 * too), then each message with its place in a run from one sender.
 */
internal fun buildMessagesWithDateSeparators(messages: List<Message>, isChannel: Boolean): List<MessageListItem> {
    val items = ArrayList<MessageListItem>()
    var lastDay: String? = null
    messages.forEachIndexed { i, m ->
        val day = m.createdAt.take(10)
        if (day.isNotEmpty() && day != lastDay) {
            items.add(MessageListItem.DateHeader(day))
            lastDay = day
        }
        val first = i == 0 || messages[i - 1].senderId != m.senderId || messages[i - 1].createdAt.take(10) != day
        val last = i == messages.lastIndex || messages[i + 1].senderId != m.senderId || messages[i + 1].createdAt.take(10) != day
        items.add(MessageListItem.MessageItem(m, first, last))
    }
    return items
}

/**
 * The body of the chat screen, as ChatScreen calls it: the pinned-message bar, the message list
 * with its date headers, and the scroll-to-bottom button with the count of new messages below.
 */
@Composable
internal fun ChatMessagesContent(
    padding: PaddingValues, chat: Chat?, onBannerClick: (() -> Unit)?, firstPinnedMessage: PinnedMessageInfo?,
    showPinnedMessages: MutableState<Boolean>, showE2EBanner: MutableState<Boolean>, context: Context,
    activeLiveLocation: MutableState<*>, showLiveLocationDetails: MutableState<Boolean>,
    showScreenshotNotice: MutableState<Boolean>, pinnedMessageIndex: MutableState<Int>,
    pinnedMessages: List<PinnedMessageInfo>, isGroup: Boolean, isChannel: Boolean, channelDetails: ChannelDetails?,
    isLoading: Boolean, messages: List<Message>, currentUserId: String?, onRefresh: () -> Unit, canPost: Boolean,
    chatItems: List<MessageListItem>, listState: LazyListState, isLoadingOlder: Boolean, isGroupOrChannel: Boolean,
    firstUnreadMessageId: String?, newMessageIds: MutableState<Set<String>>, pinnedMessageIds: Set<String>,
    failedMessageIds: Set<String>, selectedMessageIds: Set<String>, isSelectionMode: Boolean,
    downloadProgress: Map<String, Float>, reactionCounts: Map<String, Map<String, Int>>,
    translatedTexts: Map<String, String>, linkPreviews: Map<String, Any>, playingVoiceIds: Set<String>,
    myReactions: Map<String, Set<String>>, messageViews: Map<String, Int>, memberTitles: Map<String, String>,
    uploadProgress: Float?, searchHighlightId: String?, searchQuery: String, peerSubscriptionTier: String,
    customEmojis: CustomEmojiMap, mediaBaseUrl: String, isAdmin: Boolean, onMessageLongPress: (Message) -> Unit,
    onCopyMessage: ((Message) -> Unit)?, onScrollToReply: ((String) -> Unit)?, onReplyMessage: ((Message) -> Unit)?,
    onForwardMessage: ((Message) -> Unit)?, onToggleReaction: ((String, String) -> Unit)?,
    onShowReactionDetails: ((String) -> Unit)?, onRetrySend: ((Message) -> Unit)?, onVotePoll: ((String) -> Unit)?,
    onStartSelection: ((String) -> Unit)?, onToggleSelection: ((String) -> Unit)?, onOpenComments: ((Message) -> Unit)?,
    onMentionClick: ((String) -> Unit)?, onReactWithCustomEmoji: ((String, String) -> Unit)?,
    onCancelUpload: (() -> Unit)?, onPinMessage: ((Message) -> Unit)?, onUnpinMessage: ((Message) -> Unit)?,
    onReportMessage: ((Message) -> Unit)?, onShowReadReceipts: ((Message) -> Unit)?,
    onTranslateMessage: ((Message) -> Unit)?, onOpenThread: ((Message) -> Unit)?,
    onDownloadMedia: ((String, String) -> Unit)?, onOpenMedia: ((Message) -> Unit)?, onOpenLink: ((String) -> Unit)?,
    coroutineScope: CoroutineScope, messageToDeleteId: MutableState<String?>, jumpToMessageId: MutableState<String?>,
    listReady: MutableState<Boolean>, highlightedMessageId: MutableState<String?>, isAtBottom: State<Boolean>,
    newMessagesBelow: MutableIntState,
    savedMessageIds: Set<String> = emptySet(), onSaveToggle: ((String) -> Unit)? = null,
    onStartEditing: ((Message) -> Unit)? = null, onEditHistoryClick: ((String) -> Unit)? = null,
    polls: Map<String, Poll> = emptyMap(), onClosePoll: ((String) -> Unit)? = null,
    onDeletePoll: ((String) -> Unit)? = null, onVotePollOptions: ((String, List<Int>) -> Unit)? = null,
    onDismissPending: ((Message) -> Unit)? = null
) {
    val placementSpec = remember { spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = IntOffset.VisibilityThreshold) }
    Box(modifier = Modifier.fillMaxSize().padding(padding)) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The newest pinned message; a tap opens the panel of all of them.
            if (firstPinnedMessage != null) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .clickable { showPinnedMessages.value = true }
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                ) {
                    Text(stringResource(R.string.notif_pinned_messages), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelMedium)
                    Text(firstPinnedMessage.content, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                if (isLoading && messages.isEmpty()) {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize().graphicsLayer { alpha = if (listReady.value || chatItems.isEmpty()) 1f else 0f }
                ) {
                    if (isLoadingOlder) {
                        item(key = "loading_older") {
                            Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(modifier = Modifier.padding(4.dp))
                            }
                        }
                    }
                    itemsIndexed(chatItems, key = { index, item -> messageListItemKey(index, item) }) { _, item ->
                        when (item) {
                            is MessageListItem.DateHeader -> Text(
                                item.label,
                                style = MaterialTheme.typography.labelSmall,
                                modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp).wrapCenter()
                            )
                            is MessageListItem.MessageItem -> {
                                val message = item.message
                                val highlight = rememberUpdatedState(
                                    if (highlightedMessageId.value == message.id) MaterialTheme.colorScheme.primary.copy(alpha = 0.12f) else Color.Transparent
                                )
                                val mine = myReactions[message.id].orEmpty()
                                val reactions = reactionCounts[message.id]?.map { (emoji, count) ->
                                    Reaction(emoji = emoji, count = count, reactedByMe = emoji in mine)
                                } ?: message.reactions
                                // The row as the first commit draws it: a system notice, a channel post or a bubble.
                                BubbleContent(
                                    message = message, scope = this, effectivePlacementSpec = placementSpec, isChannel = isChannel,
                                    messageReactions = mapOf(message.id to reactions),
                                    onFileDownload = { a -> onDownloadMedia?.invoke(message.id, a.url) },
                                    onForwardMessage = { onForwardMessage?.invoke(it) }, canPostHere = canPost,
                                    onReplyMessage = { onReplyMessage?.invoke(it) }, onPinMessage = { onPinMessage?.invoke(it) },
                                    onUnpinMessage = { onUnpinMessage?.invoke(it) },
                                    onReactionToggle = { id, emoji -> onToggleReaction?.invoke(id, emoji) },
                                    onReactionLongPress = { onShowReactionDetails?.invoke(it.id) },
                                    onEditMessage = { onStartEditing?.invoke(it) },
                                    onDeleteMessageStable = { messageToDeleteId.value = it.id },
                                    canModerate = isAdmin || chat?.type == "direct", savedMessageIds = savedMessageIds,
                                    onSaveToggle = { onSaveToggle?.invoke(it.id) }, pinnedIds = pinnedMessageIds,
                                    linkPreviews = linkPreviews.mapNotNull { (k, v) -> (v as? UrlPreview)?.let { k to it } }.toMap(),
                                    isSelectionMode = isSelectionMode, selectedMessageIds = selectedMessageIds,
                                    onToggleMessageSelection = { onToggleSelection?.invoke(it.id) },
                                    onEnterSelectionMode = { onStartSelection?.invoke(it.id) },
                                    onCommentsClick = { onOpenComments?.invoke(it) },
                                    onMentionClick = { it?.let { name -> onMentionClick?.invoke(name) } },
                                    onSelfHostUrlDownload = { url, _ -> onDownloadMedia?.invoke(message.id, url) },
                                    item = item, uploadProgress = uploadProgress, searchHighlightId = searchHighlightId,
                                    inChatSearchQuery = searchQuery, adminTitleMap = memberTitles, messageStatusOverrides = emptyMap(),
                                    userInfoCache = emptyMap(), showSenderNames = isGroupOrChannel && !message.isMine,
                                    onCancelUpload = { onCancelUpload?.invoke() }, onRetryPending = { onRetrySend?.invoke(it) },
                                    onDismissPending = { onDismissPending?.invoke(message) },
                                    onScrollToMessageStable = { id -> jumpToMessageId.value = id; onScrollToReply?.invoke(id) },
                                    onStatusClick = { onShowReadReceipts?.invoke(message) }, onAvatarClick = {},
                                    currentUserTier = peerSubscriptionTier, customEmojiCache = customEmojis,
                                    emojiBaseUrl = mediaBaseUrl.ifEmpty { null },
                                    onEditHistoryClick = { onEditHistoryClick?.invoke(it.id) }, onThreadClick = { onOpenThread?.invoke(it) },
                                    highlightColor = highlight, downloadProgress = downloadProgress, pausedDownloads = emptySet()
                                )()
                                polls.values.firstOrNull { it.systemMessageId == message.id }?.let { poll ->
                                    PollCard(poll, { indexes -> onVotePollOptions?.invoke(poll.pollId, indexes) },
                                        onClosePoll?.let { close -> { close(poll.pollId) } }.takeIf { poll.creatorId == currentUserId },
                                        onDeletePoll?.let { delete -> { delete(poll.pollId) } }.takeIf { poll.creatorId == currentUserId })
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // Shown while scrolled up; the badge counts messages that arrived below.
                if (!isAtBottom.value && chatItems.isNotEmpty()) {
                    SmallFloatingActionButton(
                        onClick = {
                            newMessagesBelow.intValue = 0
                            coroutineScope.launch { scrollToBottomOfMessages(listState, chatItems) }
                        },
                        modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp)
                    ) {
                        BadgedBox(badge = { if (newMessagesBelow.intValue > 0) Badge { Text(newMessagesBelow.intValue.toString()) } }) {
                            ScrollToBottomIcon()
                        }
                    }
                }
            }
        }
    }
}

private fun Modifier.wrapCenter(): Modifier = this.then(Modifier.wrapContentWidth(Alignment.CenterHorizontally))
