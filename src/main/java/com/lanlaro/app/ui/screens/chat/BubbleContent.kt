/*
 * Renders a single row of the lazy chat list by choosing one of three presentations and wiring the
 * screen's state and callbacks into it. The holder class carries every map, set, flag and handler
 * the row might need. Its invoke is called inside a LazyItemScope item and does the branching:
 * system messages are checked first, then the channel flag, and everything else falls through to
 * the message bubble. Per-message state is looked up by message id, sender-related data by sender
 * id, and download state by the attachment URL. All three branches share the same item placement
 * animation and highlight background.
 */
package com.lanlaro.app.ui.screens.chat

import androidx.compose.animation.core.SpringSpec
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanlaro.app.data.model.CustomEmojiMap
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.ReactionGroup
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.data.model.UserInfoLite
import com.lanlaro.app.ui.components.ChannelPostCard
import com.lanlaro.app.ui.components.MessageBubble
import com.lanlaro.app.ui.components.MessageListItem
import com.lanlaro.app.ui.components.bubbles.resolveSystemContent

/** Content of one chat list row: a system notice, a channel post or a regular message bubble. */
internal class BubbleContent(
    private val message: Message,
    private val scope: LazyItemScope,
    private val effectivePlacementSpec: SpringSpec<IntOffset>,
    private val isChannel: Boolean,
    private val messageReactions: Map<String, List<ReactionGroup>>,
    private val onFileDownload: (FileAttachment) -> Unit,
    private val onForwardMessage: (Message) -> Unit,
    private val canPostHere: Boolean,
    private val onReplyMessage: (Message) -> Unit,
    private val onPinMessage: (Message) -> Unit,
    private val onUnpinMessage: (Message) -> Unit,
    private val onReactionToggle: (String, String) -> Unit,
    private val onReactionLongPress: (Message) -> Unit,
    private val onEditMessage: (Message) -> Unit,
    private val onDeleteMessageStable: (Message) -> Unit,
    private val canModerate: Boolean,
    private val savedMessageIds: Set<String>,
    private val onSaveToggle: (Message) -> Unit,
    private val pinnedIds: Set<String>,
    private val linkPreviews: Map<String, UrlPreview>,
    private val isSelectionMode: Boolean,
    private val selectedMessageIds: Set<String>,
    private val onToggleMessageSelection: (Message) -> Unit,
    private val onEnterSelectionMode: (Message) -> Unit,
    private val onCommentsClick: (Message) -> Unit,
    private val onMentionClick: (String?) -> Unit,
    private val onSelfHostUrlDownload: (String, String) -> Unit,
    private val item: MessageListItem,
    private val uploadProgress: Float?,
    private val searchHighlightId: String?,
    private val inChatSearchQuery: String,
    private val adminTitleMap: Map<String, String>,
    private val messageStatusOverrides: Map<String, String>,
    private val userInfoCache: Map<String, UserInfoLite>,
    private val showSenderNames: Boolean,
    private val onCancelUpload: () -> Unit,
    private val onRetryPending: (Message) -> Unit,
    private val onDismissPending: (String) -> Unit,
    private val onScrollToMessageStable: (String) -> Unit,
    private val onStatusClick: (String) -> Unit,
    private val onAvatarClick: (String) -> Unit,
    private val currentUserTier: String?,
    private val customEmojiCache: CustomEmojiMap,
    private val emojiBaseUrl: String?,
    private val onEditHistoryClick: (Message) -> Unit,
    private val onThreadClick: ((Message) -> Unit)?,
    private val highlightColor: State<Color>,
    private val downloadProgress: Map<String, Float>,
    private val pausedDownloads: Set<String>
) {
    // Must run in composable code for the item whose LazyItemScope was passed in, because the
    // placement animation is attached through that scope; the row shows whatever values this
    // holder was built with.
    @Composable
    operator fun invoke() {
                // The type check comes before the channel flag, so a system message inside a
                // channel is still drawn as a centered notice and not as a post card.
                if (message.type == "system") {
                    Box(
                        modifier = with(scope) {
                            // animateItem is a member of LazyItemScope, so the modifier chain is
                            // built inside with(scope). Padding comes before background, so the
                            // highlight fills only the area inside the 14 dp by 4 dp inset.
                            // Reading highlightColor.value during composition makes the row
                            // recompose when that state changes.
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 14.dp, vertical = 4.dp)
                                .animateItem(placementSpec = effectivePlacementSpec)
                        }.background(highlightColor.value, RectangleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        // The text comes from resolveSystemContent, given the raw content and
                        // type. The explicit 12 sp fontSize overrides the size that comes with
                        // bodySmall.
                        Text(
                            text = resolveSystemContent(message.content, message.type),
                            style = MaterialTheme.typography.bodySmall,
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center
                        )
                    }
                } else if (isChannel) {
                    // Channel posts get no sender-block grouping, upload progress or search
                    // highlight. Reply is offered only when canPostHere is true; otherwise null is
                    // passed. Download progress is looked up by attachment URL and is null without
                    // an attachment. isPaused compares a nullable result with true, so a message
                    // with no attachment counts as not paused.
                    ChannelPostCard(
                        message = message,
                        reactions = messageReactions[message.id] ?: emptyList(),
                        onReaction = onReactionToggle,
                        onReply = if (canPostHere) onReplyMessage else null,
                        isSaved = message.id in savedMessageIds,
                        onSave = onSaveToggle,
                        isPinned = message.id in pinnedIds,
                        linkPreview = linkPreviews[message.id],
                        downloadProgress = message.fileAttachment?.url?.let { downloadProgress[it] },
                        isPaused = message.fileAttachment?.url?.let { it in pausedDownloads } == true,
                        onDownload = onFileDownload,
                        onForward = onForwardMessage,
                        onPin = onPinMessage,
                        onUnpin = onUnpinMessage,
                        onLongPress = onReactionLongPress,
                        onEdit = onEditMessage,
                        onDelete = onDeleteMessageStable,
                        canModerate = canModerate,
                        isSelectionMode = isSelectionMode,
                        isSelected = message.id in selectedMessageIds,
                        onToggleSelect = onToggleMessageSelection,
                        onEnterSelectionMode = onEnterSelectionMode,
                        onCommentsClick = onCommentsClick,
                        onMentionClick = onMentionClick,
                        onSelfHostUrlDownload = onSelfHostUrlDownload,
                        modifier = with(scope) {
                            // This uses the same placement spring as the other branches, with the
                            // highlight applied after the animation modifier.
                            Modifier.animateItem(placementSpec = effectivePlacementSpec)
                        }.background(highlightColor.value, RectangleShape)
                    )
                } else {
                    // Precondition: every non-system row outside a channel must be a MessageItem,
                    // and any other MessageListItem kind makes this cast throw ClassCastException.
                    // The local name shadows the field, and its first and last sender-block flags
                    // control bubble grouping.
                    val item = item as MessageListItem.MessageItem
                    // Several Message-based callbacks are adapted to the id-based handlers:
                    // reaction toggle passes m.id, dismiss and status pass the message id, and
                    // avatar passes senderId. uploadProgress reaches only your own message that is
                    // pending or sending and has an attachment, so a received message or a sent
                    // text gets null. Only the message whose id equals searchHighlightId gets the
                    // query; the others get an empty string. A null tier becomes "free".
                    // Self-hosted downloads drop the first argument and name the file after the
                    // last slash, so a/b/report.pdf gives report.pdf.
                    MessageBubble(
                        message = message,
                        showSenderName = showSenderNames,
                        isFirstInSenderBlock = item.isFirstInSenderBlock,
                        isLastInSenderBlock = item.isLastInSenderBlock,
                        isPinned = message.id in pinnedIds,
                        reactions = messageReactions[message.id] ?: emptyList(),
                        onReactionToggle = { m, emoji -> onReactionToggle(m.id, emoji) },
                        downloadProgress = message.fileAttachment?.url?.let { downloadProgress[it] },
                        uploadProgress = if (message.isMine && (message.status == "pending" || message.status == "sending") && message.fileAttachment != null) uploadProgress else null,
                        onCancelUpload = onCancelUpload,
                        onPin = onPinMessage,
                        onUnpin = onUnpinMessage,
                        onForward = onForwardMessage,
                        onReply = if (canPostHere) onReplyMessage else null,
                        onRetryPending = onRetryPending,
                        onDismissPending = { onDismissPending(it.id) },
                        onReactionLongPress = onReactionLongPress,
                        onEditMessage = onEditMessage,
                        onDeleteMessage = onDeleteMessageStable,
                        canModerate = canModerate,
                        isSaved = message.id in savedMessageIds,
                        onSaveToggle = onSaveToggle,
                        onScrollToMessage = onScrollToMessageStable,
                        onStatusClick = { onStatusClick(it.id) },
                        onAvatarClick = { onAvatarClick(it.senderId) },
                        linkPreview = linkPreviews[message.id],
                        onFileDownload = { m -> m.fileAttachment?.let(onFileDownload) },
                        isSelectionMode = isSelectionMode,
                        isSelected = message.id in selectedMessageIds,
                        onSelectionToggle = onToggleMessageSelection,
                        onEnterSelectionMode = onEnterSelectionMode,
                        searchHighlightQuery = if (searchHighlightId == message.id) inChatSearchQuery else "",
                        senderAdminTitle = adminTitleMap[message.senderId],
                        currentUserTier = currentUserTier ?: "free",
                        customEmojiCache = customEmojiCache,
                        emojiBaseUrl = emojiBaseUrl,
                        onMentionClick = onMentionClick,
                        onSelfHostUrlDownload = { _, url -> onSelfHostUrlDownload(url, url.substringAfterLast('/')) },
                        onEditHistoryClick = onEditHistoryClick,
                        onThreadClick = { onThreadClick?.invoke(it) },
                        statusOverride = messageStatusOverrides[message.id],
                        senderInfoLite = userInfoCache[message.senderId],
                        modifier = with(scope) {
                            // The placement animation comes before the background, as in the
                            // channel branch, so a row that moves keeps its highlight while it
                            // animates.
                            Modifier.animateItem(placementSpec = effectivePlacementSpec)
                        }.background(highlightColor.value, RectangleShape)
                    )
                }
    }
}
