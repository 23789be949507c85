/*
 * Renders one message of a chat. MessageBubble first works out the status, the sender name, the
 * colours, the corner shape, and whether the message is media without a caption. It then picks one
 * content piece by attachment kind and stacks the text, link preview, footer, thread row and
 * reaction chips below it. Photos and videos go through MediaBox, which layers the media, the
 * transfer ring from MediaProgressOverlay and, for caption-less media, the footer over the
 * picture. The long-press menu hangs on a local showMenu flag, and view-once photos also consult
 * the shared ViewOnceTracker.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.automirrored.filled.Shortcut
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.SubcomposeAsyncImage
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.ViewOnceTracker
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.CustomEmojiMap
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.ForwardedFrom
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.ReactionGroup
import com.lanlaro.app.data.model.ReplyToInfo
import com.lanlaro.app.data.model.UrlPreview
import com.lanlaro.app.data.model.UserInfoLite
import com.lanlaro.app.ui.components.bubbles.TelegramProgressRing
import com.lanlaro.app.ui.components.bubbles.TelegramProgressState
import com.lanlaro.app.ui.components.bubbles.UrlPreviewCard
import com.lanlaro.app.ui.components.bubbles.copyMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.copyMenuText
import com.lanlaro.app.ui.components.bubbles.deleteMenuErrorText
import com.lanlaro.app.ui.components.bubbles.deleteMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.deleteMenuText
import com.lanlaro.app.ui.components.bubbles.editMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.editMenuText
import com.lanlaro.app.ui.components.bubbles.failedMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.forwardMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.forwardMenuText
import com.lanlaro.app.ui.components.bubbles.pinMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.pinMenuText
import com.lanlaro.app.ui.components.bubbles.replyMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.replyMenuText
import com.lanlaro.app.ui.components.bubbles.retryMenuText
import com.lanlaro.app.ui.components.bubbles.unpinMenuLeadingIcon
import com.lanlaro.app.ui.components.bubbles.unpinMenuText
import com.lanlaro.app.ui.theme.Accent
import com.lanlaro.app.ui.theme.ErrorRed
import com.lanlaro.app.ui.theme.LocalAccentColor
import com.lanlaro.app.ui.theme.LocalBubbleCornerRadius
import com.lanlaro.app.ui.theme.LocalChatThemeColors
import com.lanlaro.app.ui.theme.LocalIsDarkTheme
import com.lanlaro.app.ui.theme.ReceivedBubble
import com.lanlaro.app.ui.theme.ReceivedBubbleLight

/**
 * One chat message row: the sender's avatar and name in groups, then the bubble with the
 * forwarded label, the reply quote, the media or file, the text, the link preview, the time with
 * the delivery status, the thread row and the reactions. A long press opens the message menu, a
 * double tap reacts with a heart; in selection mode both toggle the selection instead.
 */
@OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
@Composable
fun MessageBubble(
    message: Message,
    showSenderName: Boolean = false,
    isFirstInSenderBlock: Boolean = true,
    isLastInSenderBlock: Boolean = true,
    isPinned: Boolean = false,
    reactions: List<ReactionGroup> = emptyList(),
    onFileDownload: (Message) -> Unit = {},
    downloadProgress: Float? = null,
    uploadProgress: Float? = null,
    onCancelUpload: (() -> Unit)? = null,
    onCancelDownload: ((Message) -> Unit)? = null,
    onPin: ((Message) -> Unit)? = null,
    onUnpin: ((Message) -> Unit)? = null,
    onForward: ((Message) -> Unit)? = null,
    onReply: ((Message) -> Unit)? = null,
    onRetryPending: (Message) -> Unit = {},
    onDismissPending: (Message) -> Unit = {},
    onReactionToggle: (Message, String) -> Unit = { _, _ -> },
    onEditMessage: ((Message) -> Unit)? = null,
    onDeleteMessage: ((Message) -> Unit)? = null,
    canModerate: Boolean = false,
    isSaved: Boolean = false,
    onSaveToggle: (Message) -> Unit = {},
    onScrollToMessage: (String) -> Unit = {},
    onStatusClick: ((Message) -> Unit)? = null,
    onAvatarClick: ((Message) -> Unit)? = null,
    linkPreview: UrlPreview? = null,
    onReactionLongPress: ((Message) -> Unit)? = null,
    isSelectionMode: Boolean = false,
    isSelected: Boolean = false,
    onSelectionToggle: ((Message) -> Unit)? = null,
    onEnterSelectionMode: ((Message) -> Unit)? = null,
    searchHighlightQuery: String = "",
    senderTier: String = "free",
    senderAdminTitle: String? = null,
    chatName: String = "",
    currentUserTier: String = "free",
    customEmojiCache: CustomEmojiMap = CustomEmojiMap.EMPTY,
    emojiBaseUrl: String? = null,
    onMentionClick: (String) -> Unit = {},
    onSelfHostUrlDownload: (Message, String) -> Unit = { _, _ -> },
    onEditHistoryClick: (Message) -> Unit = {},
    onThreadClick: (Message) -> Unit = {},
    statusOverride: String? = null,
    senderInfoLite: UserInfoLite? = null,
    modifier: Modifier = Modifier,
) {
    val isMine = message.isMine
    // statusOverride wins over the message's own status, and with both null the message counts as
    // sent; an override of read on a message stored as pending shows the double check.
    val effectiveStatus = statusOverride ?: message.status ?: "sent"
    // These three statuses block the heart double tap, swap the menu for retry and discard on own
    // messages, and keep audio on the file card.
    val isPendingOrFailed = effectiveStatus == "pending" || effectiveStatus == "sending" || effectiveStatus == "failed"
    // A post made in the group's name carries the chat's name instead of its author's.
    val effectiveSenderName = when {
        // Group posts show the chat name only when one was passed; a blank chatName falls through
        // to the lighter sender info and then to the message's sender name.
        message.postedAsGroup && chatName.isNotBlank() -> chatName
        // The null-or-blank check just above guarantees that senderInfoLite and its name are
        // present here.
        !senderInfoLite?.displayName.isNullOrBlank() -> senderInfoLite!!.displayName
        else -> message.senderName
    }
    val themeColors = LocalChatThemeColors.current
    // Chat theme colours win. Without them, own bubbles take the accent colour and others a
    // received colour picked by dark or light theme.
    val bubbleColor = if (isMine) themeColors.mineBubble ?: LocalAccentColor.current
    else themeColors.theirBubble ?: if (LocalIsDarkTheme.current) ReceivedBubble else ReceivedBubbleLight
    // Text on own bubbles defaults to white; others use the theme's onSurface colour.
    val textColor = if (isMine) themeColors.mineText ?: Color.White
    else themeColors.theirText ?: MaterialTheme.colorScheme.onSurface
    // The corner radius arrives from the composition as a plain number and is turned into dp here.
    val radius = LocalBubbleCornerRadius.current.dp
    // The last bubble of a sender's block gets the small "tail" corner on the sender's side.
    val tail = if (isLastInSenderBlock) 4.dp else radius
    // RoundedCornerShape takes top-start, top-end, bottom-end and bottom-start, so own bubbles get
    // the tail at bottom-end and others at bottom-start. With a radius of 16, the last own bubble
    // has corners 16, 16, 4, 16.
    val shape = if (isMine) RoundedCornerShape(radius, radius, tail, radius) else RoundedCornerShape(radius, radius, radius, tail)

    val attachment = message.fileAttachment
    val isImage = attachment?.isImage == true
    val isVideo = attachment?.isVideo == true
    // A caption is content that is not blank and differs from the file's name, so content
    // photo.jpg on a file named photo.jpg is no caption. Without an attachment, any non-blank
    // content counts.
    val caption = message.content.takeIf { it.isNotBlank() && it != attachment?.originalName }
    // Caption-less photos and videos get 3dp padding instead of 8dp, and their time sits over the
    // picture instead of in a footer below.
    val isMediaOnly = (isImage || isVideo) && caption == null

    val haptic = LocalHapticFeedback.current
    val clipboard = LocalClipboardManager.current
    // Menu visibility lives only in this composition, so it resets to closed whenever the row
    // leaves composition.
    var showMenu by remember { mutableStateOf(false) }
    // The trailing Unit makes this a () -> Unit even though onSelectionToggle may be null.
    val toggleSelection = { onSelectionToggle?.invoke(message); Unit }
    // In selection mode a long press only toggles the selection; otherwise it vibrates and opens
    // the menu. The same lambda goes to the text content, so presses on the text behave alike.
    val onLongPress = {
        if (isSelectionMode) toggleSelection() else {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            showMenu = true
        }
    }
    // A double tap sends the heart only outside selection mode and only for a message past
    // pending, sending or failed; in every other case it does nothing, not even vibrate.
    val onDoubleTap = {
        if (!isSelectionMode && !isPendingOrFailed) {
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            onReactionToggle(message, "heart")
        }
    }

    // The first bubble of a sender's block gets 4dp above it and later ones 1dp, so a block reads
    // as one group.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, top = if (isFirstInSenderBlock) 4.dp else 1.dp, bottom = 1.dp),
        horizontalArrangement = if (isMine) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Bottom,
    ) {
        // The checkbox is the row's first child, so it sits right before the avatar or the bubble.
        if (isSelectionMode) {
            Checkbox(checked = isSelected, onCheckedChange = { toggleSelection() })
        }
        // Only others' messages draw the avatar, and only where sender names are shown; own
        // messages never reserve this space.
        if (!isMine && showSenderName) {
            // The avatar stands beside the last bubble of a block; the others keep its width free.
            if (isLastInSenderBlock) {
                Avatar(
                    name = effectiveSenderName,
                    size = 32.dp,
                    userId = message.senderId,
                    avatarUrl = senderInfoLite?.avatarUrl?.ifBlank { null } ?: message.senderAvatar,
                    modifier = Modifier.clickable(enabled = !message.postedAsGroup) { onAvatarClick?.invoke(message) },
                )
            } else {
                Spacer(Modifier.width(32.dp))
            }
            Spacer(Modifier.width(6.dp))
        }
        // The Box anchors the dropdown menu to the bubble.
        Box {
            // Bubbles grow with their content up to 300dp wide. The clip comes before the click
            // handling so presses follow the rounded corners, and a plain tap does something only
            // in selection mode.
            Column(
                modifier = Modifier
                    .widthIn(max = 300.dp)
                    .clip(shape)
                    .background(bubbleColor, shape)
                    .combinedClickable(
                        onClick = { if (isSelectionMode) toggleSelection() },
                        onLongClick = onLongPress,
                        onDoubleClick = onDoubleTap,
                    )
                    .padding(if (isMediaOnly) 3.dp else 8.dp),
            ) {
                // The name row appears once per sender block, on its first bubble, while the
                // avatar sits by the last one.
                if (!isMine && showSenderName && isFirstInSenderBlock) {
                    // SenderNameRow hands back the sender id, but this callback ignores it and
                    // passes the whole message to onAvatarClick.
                    SenderNameRow(message, effectiveSenderName, senderAdminTitle, senderTier) { onAvatarClick?.invoke(message) }
                }
                // The forwarded label and the reply quote come above any media or text, in that
                // order.
                message.forwardedFrom?.let { ForwardedFromLabel(it, isMine, textColor) }
                message.replyTo?.let { ReplyQuote(it, isMine, textColor, onScrollToMessage) }
                when {
                    // Branch order matters here. Video notes are videos too and must be caught
                    // before the general video branch. Any attachment that is not an image, a
                    // video or sent audio ends on the file card.
                    attachment == null -> Unit
                    // Relative URLs of the video and its thumbnail are made absolute; a missing
                    // duration is passed as 0, and toInt drops any fraction.
                    isVideo && message.isVideoNote -> VideoNotePlayer(
                        videoUrl = mediaUrl(attachment.url),
                        thumbnailUrl = attachment.thumbnailUrl?.let { mediaUrl(it) },
                        duration = attachment.duration?.toInt() ?: 0,
                        size = 200.dp,
                        attachment = attachment,
                    )
                    // Photos and videos take the same arguments; the lambdas wrap the optional
                    // callbacks so a null one simply does nothing.
                    isImage -> ImageBubbleContent(
                        message, isMine, isPinned, isMediaOnly, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress,
                        onFileDownload, { onCancelUpload?.invoke() }, { onCancelDownload?.invoke(it) }, onRetryPending,
                        { onStatusClick?.invoke(it) }, onEditHistoryClick,
                    )
                    isVideo -> VideoBubbleContent(
                        message, isMine, isPinned, isMediaOnly, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress,
                        onFileDownload, { onCancelUpload?.invoke() }, { onCancelDownload?.invoke(it) }, onRetryPending,
                        { onStatusClick?.invoke(it) }, onEditHistoryClick,
                    )
                    // Audio gets the voice player only once it is past pending, sending or failed;
                    // until then it falls to the file card, which shows upload progress, cancel
                    // and retry for own messages.
                    attachment.mime.startsWith("audio/") && !isPendingOrFailed -> VoicePlayer(mediaUrl(attachment.url), attachment, isMine)
                    else -> FileMessageContent(
                        message, isMine, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress,
                        onFileDownload, { onCancelUpload?.invoke() }, onRetryPending,
                    )
                }
                if (attachment == null || caption != null) {
                    // Text shows for plain messages and for media with a real caption, and it
                    // renders the caption, not the raw content. A null emoji base URL goes in as
                    // an empty string. Of the two values the text reports for a URL, only the URL
                    // is passed on, with this message.
                    TextMessageContent(
                        message = message,
                        textColor = textColor,
                        isMine = isMine,
                        searchHighlightQuery = searchHighlightQuery,
                        customEmojiCache = customEmojiCache,
                        emojiBaseUrl = emojiBaseUrl.orEmpty(),
                        onMentionClick = onMentionClick,
                        onSelfHostUrlDownload = { url, _ -> onSelfHostUrlDownload(message, url) },
                        overrideContent = caption,
                        onLongPress = onLongPress,
                        onDoubleTap = onDoubleTap,
                    )
                }
                // A link preview card, when the caller supplies one, goes under the text.
                linkPreview?.let { UrlPreviewCard(it, isMine) }
                // Caption-less media already carry the footer over the picture inside MediaBox, so
                // it is not drawn a second time here.
                if (!isMediaOnly) {
                    BubbleFooter(
                        message, isMine, isPinned, isSaved, effectiveStatus, textColor,
                        { onStatusClick?.invoke(it) }, onEditHistoryClick, Modifier.align(Alignment.End),
                    )
                }
                // The thread row appears only once the message has replies, and tapping it calls
                // onThreadClick.
                if (message.commentCount > 0) {
                    Box(Modifier.clickable { onThreadClick(message) }) { ThreadReplyItem(message, isMine, textColor) }
                }
                // Reaction chips wrap onto new lines as needed; a chip is highlighted when the
                // current user reacted with that emoji.
                if (reactions.isNotEmpty()) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.padding(top = 4.dp)) {
                        reactions.forEach { reaction ->
                            val chipColor = if (reaction.reactedByMe) Accent.copy(alpha = 0.3f) else textColor.copy(alpha = 0.12f)
                            // A tap on a chip toggles that emoji except in selection mode; a long
                            // press goes to onReactionLongPress in any mode.
                            Row(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(12.dp))
                                    .background(chipColor)
                                    .combinedClickable(
                                        onClick = { if (!isSelectionMode) onReactionToggle(message, reaction.emoji) },
                                        onLongClick = { onReactionLongPress?.invoke(message) },
                                    )
                                    .padding(horizontal = 6.dp, vertical = 2.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(reaction.emoji, fontSize = 13.sp)
                                // A count of 1 shows the emoji alone; a count of 3 shows the emoji
                                // followed by 3.
                                if (reaction.count > 1) {
                                    Spacer(Modifier.width(3.dp))
                                    Text(reaction.count.toString(), fontSize = 11.sp, color = textColor)
                                }
                            }
                        }
                    }
                }
            }
            // The menu opens on a long press and closes on an outside tap or when any item runs.
            DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                // Every item closes the menu before running its action.
                val close = { showMenu = false }
                // Own messages still pending, sending or failed get only retry, when failed, and
                // discard. Others' messages with such a status get the normal menu.
                if (isPendingOrFailed && isMine) {
                    if (effectiveStatus == "failed") {
                        DropdownMenuItem(text = { retryMenuText() }, leadingIcon = { failedMenuLeadingIcon() }, onClick = { close(); onRetryPending(message) })
                    }
                    // Discard goes to onDismissPending rather than onDeleteMessage, and it is
                    // offered for pending as well as failed messages.
                    DropdownMenuItem(text = { deleteMenuErrorText() }, leadingIcon = { deleteMenuLeadingIcon() }, onClick = { close(); onDismissPending(message) })
                } else {
                    // Actions whose callback is null are left out of the menu entirely.
                    if (onReply != null) {
                        DropdownMenuItem(text = { replyMenuText() }, leadingIcon = { replyMenuLeadingIcon() }, onClick = { close(); onReply(message) })
                    }
                    // Messages flagged noForward never offer forwarding, whatever the callback.
                    if (onForward != null && !message.noForward) {
                        DropdownMenuItem(text = { forwardMenuText() }, leadingIcon = { forwardMenuLeadingIcon() }, onClick = { close(); onForward(message) })
                    }
                    if (message.content.isNotBlank()) {
                        // Copy takes the raw content, so a message with a file copies whatever its
                        // content holds, not the file.
                        DropdownMenuItem(text = { copyMenuText() }, leadingIcon = { copyMenuLeadingIcon() }, onClick = { close(); clipboard.setText(AnnotatedString(message.content)) })
                    }
                    // At most one of pin and unpin shows, matching the current pin state; neither
                    // shows when the matching callback is null.
                    if (isPinned && onUnpin != null) {
                        DropdownMenuItem(text = { unpinMenuText() }, leadingIcon = { unpinMenuLeadingIcon() }, onClick = { close(); onUnpin(message) })
                    } else if (!isPinned && onPin != null) {
                        DropdownMenuItem(text = { pinMenuText() }, leadingIcon = { pinMenuLeadingIcon() }, onClick = { close(); onPin(message) })
                    }
                    // Save or unsave is always offered, its label following isSaved.
                    DropdownMenuItem(
                        text = { Text(stringResource(if (isSaved) R.string.menu_unsave else R.string.menu_save)) },
                        leadingIcon = { Icon(Icons.Filled.Bookmark, contentDescription = null, modifier = Modifier.size(20.dp)) },
                        onClick = { close(); onSaveToggle(message) },
                    )
                    if (onEnterSelectionMode != null) {
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.menu_select)) },
                            leadingIcon = { Icon(Icons.Filled.Done, contentDescription = null, modifier = Modifier.size(20.dp)) },
                            onClick = { close(); onEnterSelectionMode(message) },
                        )
                    }
                    // Editing is offered only on own messages of type text.
                    if (isMine && onEditMessage != null && message.type == "text") {
                        DropdownMenuItem(text = { editMenuText() }, leadingIcon = { editMenuLeadingIcon() }, onClick = { close(); onEditMessage(message) })
                    }
                    // Own messages can always be deleted, and moderators may also delete others'
                    // messages, as long as a delete callback exists.
                    if ((isMine || canModerate) && onDeleteMessage != null) {
                        DropdownMenuItem(text = { deleteMenuText() }, leadingIcon = { deleteMenuLeadingIcon() }, onClick = { close(); onDeleteMessage(message) })
                    }
                }
            }
        }
    }
}

/** Server-relative media paths are joined to the server root; absolute URLs stay as they are. */
private fun mediaUrl(url: String): String =
    if (url.startsWith("http")) url else ApiClient.baseUrl.removeSuffix("/api/v1/") + url

/** Time, edited mark, pin and saved marks and, on own messages, the delivery status icon. */
@Composable
private fun BubbleFooter(
    message: Message,
    isMine: Boolean,
    isPinned: Boolean,
    isSaved: Boolean,
    effectiveStatus: String,
    color: Color,
    onStatusClick: (Message) -> Unit,
    onEditHistoryClick: (Message) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Marks and time are drawn at 70% of the given colour's opacity.
    val muted = color.copy(alpha = 0.7f)
    Row(modifier = modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        // The marks come in a fixed order: pin, saved, edited, then the time.
        if (isPinned) Icon(Icons.Filled.PushPin, contentDescription = null, tint = muted, modifier = Modifier.size(11.dp).padding(end = 2.dp))
        if (isSaved) Icon(Icons.Filled.Bookmark, contentDescription = null, tint = muted, modifier = Modifier.size(11.dp).padding(end = 2.dp))
        // The edited mark is tappable and hands the message to onEditHistoryClick.
        if (message.isEdited) {
            Icon(
                Icons.Filled.Edit, contentDescription = null, tint = muted,
                modifier = Modifier.size(12.dp).clickable { onEditHistoryClick(message) }.padding(end = 2.dp),
            )
        }
        // The time shown is the message's createdAt, formatted by formatGridTime.
        Text(formatGridTime(message.createdAt), fontSize = 11.sp, color = muted)
        if (isMine) {
            Spacer(Modifier.width(3.dp))
            // Pending or sending shows a clock, failed a red error mark, and read or delivered a
            // double check. Sent or any unknown value shows a single check. A read mark stays
            // white on white text and takes the accent colour on any other.
            val (icon, tint) = when (effectiveStatus) {
                "pending", "sending" -> Icons.Filled.AccessTime to muted
                "failed" -> Icons.Filled.ErrorOutline to ErrorRed
                "read" -> Icons.Filled.DoneAll to (if (color == Color.White) Color.White else Accent)
                "delivered" -> Icons.Filled.DoneAll to muted
                else -> Icons.Filled.Done to muted
            }
            // Tapping the status icon passes the message to onStatusClick.
            Icon(icon, contentDescription = null, tint = tint, modifier = Modifier.size(14.dp).clickable { onStatusClick(message) })
        }
    }
}

/** Sender's name in his avatar colour, the admin title and the premium badge; a tap opens his profile. */
@Composable
fun SenderNameRow(
    message: Message,
    effectiveSenderName: String,
    senderAdminTitle: String?,
    senderTier: String,
    onAvatarClick: (String) -> Unit,
) {
    // Taps are off for group posts; otherwise a tap hands the sender's id, not the shown name, to
    // the callback.
    Row(
        modifier = Modifier.padding(bottom = 2.dp).clickable(enabled = !message.postedAsGroup) { onAvatarClick(message.senderId) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The colour comes from the shown name, so a group post is coloured by the chat name.
        // Weight without fill lets a long name shrink to an ellipsis while the badge and title
        // keep their space.
        Text(
            effectiveSenderName, color = getAvatarColor(effectiveSenderName), fontSize = 13.sp, fontWeight = FontWeight.SemiBold,
            maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f, fill = false),
        )
        // The badge always receives the sender's tier; PremiumBadge decides what that tier shows.
        PremiumBadge(tier = senderTier, showLabel = false, modifier = Modifier.padding(start = 4.dp))
        // A null or blank admin title is left out, together with its spacer.
        if (!senderAdminTitle.isNullOrBlank()) {
            Spacer(Modifier.width(6.dp))
            Text(senderAdminTitle, fontSize = 11.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1)
        }
    }
}

/** Quote of the replied-to message; a tap scrolls to it. */
@Composable
fun ReplyQuote(replyTo: ReplyToInfo, isMine: Boolean, textColor: Color, onScrollToMessage: ((String) -> Unit)?) {
    // The side bar is translucent white on own bubbles and the accent colour on others.
    val barColor = if (isMine) Color.White.copy(alpha = 0.8f) else Accent
    // A tap passes the quoted message's id to onScrollToMessage, and with a null callback it does
    // nothing.
    Row(
        modifier = Modifier
            .padding(bottom = 4.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(textColor.copy(alpha = 0.08f))
            .clickable { onScrollToMessage?.invoke(replyTo.messageId) }
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bar is 3dp wide and 34dp tall, next to the two one-line texts.
        Box(Modifier.width(3.dp).height(34.dp).background(barColor))
        Spacer(Modifier.width(6.dp))
        Column {
            // A missing name or text shows as an empty line, so the quote keeps its height.
            Text(replyTo.senderName.orEmpty(), color = barColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(replyTo.content.orEmpty(), color = textColor.copy(alpha = 0.8f), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Who a forwarded message came from. */
@Composable
fun ForwardedFromLabel(forwardedFrom: ForwardedFrom, isMine: Boolean, textColor: Color) {
    // On own bubbles the label uses the bubble's text colour at 80%; on others, the theme's
    // primary colour.
    val color = if (isMine) textColor.copy(alpha = 0.8f) else MaterialTheme.colorScheme.primary
    Row(modifier = Modifier.padding(bottom = 2.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.AutoMirrored.Filled.Shortcut, contentDescription = stringResource(R.string.content_desc_forward), tint = color, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text(forwardedFrom.senderName, color = color, fontSize = 12.sp, fontStyle = FontStyle.Italic, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Count of the thread's replies under a message. */
@Composable
fun ThreadReplyItem(message: Message, isMine: Boolean, textColor: Color) {
    // On own bubbles the count takes the bubble's text colour; on others, the primary colour.
    val color = if (isMine) textColor else MaterialTheme.colorScheme.primary
    Row(modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Forum, contentDescription = null, tint = color, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        // Only the number of replies is shown, with no label.
        Text(message.commentCount.toString(), color = color, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** Photo of a message with its transfer ring and, when there is no caption, the time over it. */
@Composable
fun ImageBubbleContent(
    message: Message,
    isMine: Boolean,
    isPinned: Boolean,
    isMediaOnly: Boolean,
    isPendingOrFailed: Boolean,
    effectiveStatus: String,
    uploadProgress: Float?,
    downloadProgress: Float?,
    onFileDownload: (Message) -> Unit,
    onCancelUpload: () -> Unit,
    onCancelDownload: (Message) -> Unit,
    onRetryPending: (Message) -> Unit,
    onStatusClick: (Message) -> Unit,
    onEditHistoryClick: (Message) -> Unit,
) {
    // Photos go through MediaBox with ImageMediaContent in the media slot; every other argument
    // passes through unchanged.
    MediaBox(
        message, isMine, isPinned, isMediaOnly, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress,
        onFileDownload, onCancelUpload, onCancelDownload, onRetryPending, onStatusClick, onEditHistoryClick,
    ) { ImageMediaContent(message, onFileDownload) }
}

/** Video of a message: its preview with the play mark, the transfer ring and the time. */
@Composable
fun VideoBubbleContent(
    message: Message,
    isMine: Boolean,
    isPinned: Boolean,
    isMediaOnly: Boolean,
    isPendingOrFailed: Boolean,
    effectiveStatus: String,
    uploadProgress: Float?,
    downloadProgress: Float?,
    onFileDownload: (Message) -> Unit,
    onCancelUpload: () -> Unit,
    onCancelDownload: (Message) -> Unit,
    onRetryPending: (Message) -> Unit,
    onStatusClick: (Message) -> Unit,
    onEditHistoryClick: (Message) -> Unit,
) {
    // Works like the photo case, with VideoMediaContent filling the media slot.
    MediaBox(
        message, isMine, isPinned, isMediaOnly, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress,
        onFileDownload, onCancelUpload, onCancelDownload, onRetryPending, onStatusClick, onEditHistoryClick,
    ) { VideoMediaContent(message, onFileDownload) }
}

/**
 * Stacks one piece of media with its transfer ring and, for caption-less media, a dark scrim
 * holding the footer in white at the bottom-right corner; without an attachment it draws nothing.
 */
@Composable
private fun MediaBox(
    message: Message,
    isMine: Boolean,
    isPinned: Boolean,
    isMediaOnly: Boolean,
    isPendingOrFailed: Boolean,
    effectiveStatus: String,
    uploadProgress: Float?,
    downloadProgress: Float?,
    onFileDownload: (Message) -> Unit,
    onCancelUpload: () -> Unit,
    onCancelDownload: (Message) -> Unit,
    onRetryPending: (Message) -> Unit,
    onStatusClick: (Message) -> Unit,
    onEditHistoryClick: (Message) -> Unit,
    media: @Composable () -> Unit,
) {
    val attachment = message.fileAttachment ?: return
    Box(modifier = Modifier.clip(RoundedCornerShape(10.dp))) {
        // Children draw in order: the media at the bottom, the ring above it, the footer on top.
        media()
        // The ring gets the message-bound actions as plain lambdas for cancelling the download,
        // retrying the upload and starting the download.
        MediaProgressOverlay(
            attachment, isMine, isPendingOrFailed, effectiveStatus, uploadProgress, downloadProgress,
            onCancelUpload, { onCancelDownload(message) }, { onRetryPending(message) }, { onFileDownload(message) },
        )
        if (isMediaOnly) {
            Box(
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.45f))
                    .padding(horizontal = 5.dp, vertical = 1.dp),
            ) {
                // The saved flag is passed as false, so the saved mark never shows over
                // caption-less media.
                BubbleFooter(message, isMine, isPinned, false, effectiveStatus, Color.White, onStatusClick, onEditHistoryClick)
            }
        }
    }
}

/**
 * The transfer ring over media: upload progress (a tap cancels), a failed upload (a tap retries)
 * or download progress (a tap cancels); nothing once the media is there.
 */
@Composable
fun BoxScope.MediaProgressOverlay(
    attachment: FileAttachment,
    isMine: Boolean,
    isPendingOrFailed: Boolean,
    effectiveStatus: String,
    uploadProgress: Float?,
    downloadProgress: Float?,
    onCancelUpload: () -> Unit,
    onCancelDownload: (FileAttachment) -> Unit,
    onRetryUpload: () -> Unit,
    onStartDownload: () -> Unit,
) {
    // Every ring is centred over the media.
    val ring = Modifier.align(Alignment.Center)
    when {
        // A failed own upload shows a paused ring. This branch must stay first, because failed
        // also satisfies the pending-or-failed check below.
        isMine && effectiveStatus == "failed" ->
            TelegramProgressRing(uploadProgress, TelegramProgressState.PAUSED, onCancelUpload, onRetryUpload, modifier = ring)
        // A pending or sending own upload shows an active ring with the upload progress.
        isMine && isPendingOrFailed ->
            TelegramProgressRing(uploadProgress, TelegramProgressState.ACTIVE, onCancelUpload, onRetryUpload, modifier = ring)
        // Download progress below 1 gives an active ring, and 1 or above a done ring. With no own
        // upload and null download progress, nothing is drawn.
        downloadProgress != null ->
            TelegramProgressRing(
                downloadProgress,
                if (downloadProgress >= 1f) TelegramProgressState.DONE else TelegramProgressState.ACTIVE,
                { onCancelDownload(attachment) }, onStartDownload, modifier = ring,
            )
    }
}

/** The photo itself, with its blurhash while loading; a view-once photo stays covered until tapped. */
@Composable
fun ImageMediaContent(message: Message, onFileDownload: (Message) -> Unit) {
    val attachment = message.fileAttachment ?: return
    // The ratio is width over height when both are positive, else 1, so 1920 by 1080 gives about
    // 1.78. It is clamped to 0.5..2 where used, so 400 by 1200 (0.33) is shown at 0.5.
    val ratio = attachment.width?.let { w -> attachment.height?.takeIf { it > 0 && w > 0 }?.let { w.toFloat() / it } } ?: 1f
    // The blurhash is decoded once per hash string and kept across recompositions.
    val blurhash = remember(attachment.blurhash) { attachment.blurhash?.let { BlurhashDecoder.decode(it) } }
    val context = LocalContext.current
    // The revealed flag lasts only while this composition lives; after that, only the tracker
    // check below carries over.
    val viewOnceRevealed = remember { mutableStateOf(false) }
    // A view-once photo opened before (on an earlier showing) stays covered and can't be opened again.
    val consumedBefore = remember(message.id) {
        // Only others' view-once photos are checked. The tracker is loaded before its consumed set
        // is read, and the result is remembered per message id.
        message.viewOnce && !message.isMine && ViewOnceTracker.INSTANCE.let { it.ensureLoaded(context); message.id in ViewOnceTracker.consumed }
    }
    // A view-once photo stays covered while it was consumed before or not yet tapped. Own
    // view-once photos never count as consumed here, so they are covered until tapped.
    if (message.viewOnce && (consumedBefore || !viewOnceRevealed.value)) {
        // The reveal action comes from ImageMediaContentClickLambda, given whether the message is
        // someone else's, the context, the message and the revealed flag.
        val reveal = ImageMediaContentClickLambda(!message.isMine, context, message, viewOnceRevealed)
        // The cover is 220dp wide at the photo's clamped ratio, and it takes no taps once the
        // photo was consumed.
        Box(
            modifier = Modifier.width(220.dp).aspectRatio(ratio.coerceIn(0.5f, 2f)).background(Color.Black.copy(alpha = 0.6f))
                .clickable(enabled = !consumedBefore) { reveal() },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Filled.Visibility, contentDescription = stringResource(R.string.view_once_toggle), tint = Color.White)
        }
        // Returning here means a covered photo is never loaded.
        return
    }
    // The thumbnail is loaded when there is one, else the full file, and a tap hands the message
    // to onFileDownload. While loading, the blurhash placeholder fills the frame; on failure, an
    // error placeholder does.
    SubcomposeAsyncImage(
        model = mediaUrl(attachment.thumbnailUrl ?: attachment.url),
        contentDescription = attachment.originalName,
        contentScale = ContentScale.Crop,
        modifier = Modifier.width(260.dp).aspectRatio(ratio.coerceIn(0.5f, 2f)).clickable { onFileDownload(message) },
        loading = { BlurhashLoadingPlaceholder(this, it, ratio, blurhash) },
        error = { ImageErrorPlaceholder(this, it, ratio) },
    )
}

/** The video's preview image (or its blurhash) with a play mark; a tap opens the video. */
@Composable
fun VideoMediaContent(message: Message, onFileDownload: (Message) -> Unit) {
    val attachment = message.fileAttachment ?: return
    // Videos lacking a positive width and height default to 16:9, about 1.78, before the same
    // 0.5..2 clamp.
    val ratio = attachment.width?.let { w -> attachment.height?.takeIf { it > 0 && w > 0 }?.let { w.toFloat() / it } } ?: (16f / 9f)
    val blurhash = remember(attachment.blurhash) { attachment.blurhash?.let { BlurhashDecoder.decode(it) } }
    Box(
        modifier = Modifier.width(260.dp).aspectRatio(ratio.coerceIn(0.5f, 2f)).background(Color.Black).clickable { onFileDownload(message) },
        contentAlignment = Alignment.Center,
    ) {
        val thumb = attachment.thumbnailUrl
        // The thumbnail wins over the blurhash, and with neither the frame stays black under the
        // play mark.
        if (thumb != null) {
            SubcomposeAsyncImage(model = mediaUrl(thumb), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        } else if (blurhash != null) {
            Image(blurhash.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        }
        // The play mark is the last child, so it always draws on top.
        Box(Modifier.size(44.dp).clip(CircleShape).background(Color.Black.copy(alpha = 0.5f)), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.PlayArrow, contentDescription = stringResource(R.string.content_desc_play_video), tint = Color.White)
        }
    }
}

/** File card: icon, name and size; while uploading a bar with cancel, a failed upload a retry. */
@Composable
fun FileMessageContent(
    message: Message,
    isMine: Boolean,
    isPendingOrFailed: Boolean,
    effectiveStatus: String,
    uploadProgress: Float?,
    downloadProgress: Float?,
    onFileDownload: (Message) -> Unit,
    onCancelUpload: () -> Unit,
    onRetryPending: (Message) -> Unit,
) {
    val attachment = message.fileAttachment ?: return
    // Own file cards use white whatever the chat theme's text colour is.
    val contentColor = if (isMine) Color.White else MaterialTheme.colorScheme.onSurface
    Column(modifier = Modifier.widthIn(min = 200.dp)) {
        // The card cannot be tapped to download while the message is pending, sending or failed.
        Row(
            modifier = Modifier.clip(RoundedCornerShape(8.dp)).clickable(enabled = !isPendingOrFailed) { onFileDownload(message) }.padding(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(40.dp).clip(CircleShape).background(contentColor.copy(alpha = 0.15f)), contentAlignment = Alignment.Center) {
                // The icon shows a red retry for a failed own upload and a cancel mark while an
                // own upload is pending. Once download progress is known it shows the status icon,
                // and otherwise the plain file icon. Retry and cancel have their own click
                // handlers, which work while the row's tap is off.
                when {
                    isMine && effectiveStatus == "failed" -> Icon(
                        Icons.Filled.Refresh, stringResource(R.string.content_desc_retry), tint = ErrorRed,
                        modifier = Modifier.clickable { onRetryPending(message) },
                    )
                    isMine && isPendingOrFailed -> Icon(
                        Icons.Filled.Close, stringResource(R.string.cancel), tint = contentColor,
                        modifier = Modifier.clickable { onCancelUpload() },
                    )
                    // isDownloading holds only below 1, so a finished download shows the finished
                    // state.
                    downloadProgress != null -> FileCardStatusIcon(isDownloading = downloadProgress < 1f, isPaused = false, isMine = isMine)
                    else -> Icon(Icons.AutoMirrored.Filled.InsertDriveFile, stringResource(R.string.content_desc_file_icon), tint = contentColor)
                }
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f, fill = false)) {
                Text(attachment.originalName, color = contentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Size is shown in 1024-based units by formatFileSize.
                Text(formatFileSize(attachment.size), color = contentColor.copy(alpha = 0.7f), fontSize = 12.sp)
            }
        }
        // Own messages still pending, sending or failed show upload progress. Otherwise download
        // progress shows only below 1, so 0.4 draws a bar and 1.0 or null draws none.
        val progress = if (isMine && isPendingOrFailed) uploadProgress else downloadProgress?.takeIf { it < 1f }
        if (progress != null) {
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth().padding(top = 4.dp), color = contentColor)
        }
    }
}

/**
 * Units step at powers of 1024 with one decimal: 500 gives 500 B, 1536 gives 1.5 KB, and 5242880
 * gives 5.0 MB. String.format uses the default locale, so the decimal mark may be a comma.
 */
private fun formatFileSize(bytes: Long): String = when {
    bytes >= 1024L * 1024 * 1024 -> String.format("%.1f GB", bytes / (1024.0 * 1024 * 1024))
    bytes >= 1024L * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024))
    bytes >= 1024L -> String.format("%.1f KB", bytes / 1024.0)
    else -> "$bytes B"
}
