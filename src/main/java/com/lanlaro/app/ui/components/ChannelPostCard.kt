/*
 * Draws one channel post as a rounded card, top to bottom: the attached file row with its download
 * bar, the post text with its menu, the link preview title, the reaction chips, the views and
 * time, and the comments row. The card holds its own state for the menu, the latest text layout
 * and a URL menu target. Every user action goes out through the callbacks, with the message passed
 * back. The taps on the text are decoded by detectChannelPostTaps, and the menu entries come from
 * ChannelPostMenuItems.
 */
package com.lanlaro.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.model.UrlPreview

/**
 * A channel post: its text (links and mentions open on a tap, a long press opens the menu of
 * ChannelPostMenuItems), its file, its link preview, the reaction chips, the views and time, and
 * the comments row that opens the post's comments.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChannelPostCard(
    message: Message,
    reactions: List<Reaction>,
    onReaction: (String, String) -> Unit,
    onReply: ((Message) -> Unit)?,
    isSaved: Boolean,
    onSave: (Message) -> Unit,
    isPinned: Boolean,
    linkPreview: UrlPreview?,
    downloadProgress: Float?,
    isPaused: Boolean,
    onDownload: (FileAttachment) -> Unit = ChannelPostCardFileClick,
    onForward: (Message) -> Unit,
    onPin: (Message) -> Unit,
    onUnpin: (Message) -> Unit,
    onLongPress: (Message) -> Unit,
    onEdit: (Message) -> Unit,
    onDelete: (Message) -> Unit,
    canModerate: Boolean,
    isSelectionMode: Boolean,
    isSelected: Boolean,
    onToggleSelect: (Message) -> Unit,
    onEnterSelectionMode: (Message) -> Unit,
    onCommentsClick: (Message) -> Unit,
    onMentionClick: (String?) -> Unit,
    onSelfHostUrlDownload: (String, String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val accent = MaterialTheme.colorScheme.primary
    val footerColor = MaterialTheme.colorScheme.onSurfaceVariant
    // Opens the DropdownMenu below. The long-press lambda given to detectChannelPostTaps sets it,
    // but only outside selection mode; dismissing the menu clears it.
    val showMenu = remember { mutableStateOf(false) }
    // Written by onTextLayout on every layout pass. It is handed on as a state object rather than
    // a value, so detectChannelPostTaps can read the layout current at tap time.
    val textLayout = remember { mutableStateOf<TextLayoutResult?>(null) }
    val urlMenuTarget = remember { mutableStateOf<Offset?>(null) }
    val clipboardManager = LocalClipboardManager.current
    val uriHandler = LocalUriHandler.current
    val haptics = LocalHapticFeedback.current
    // Rebuilt only when the content changes. It is shared by the Text and the pointerInput keys.
    val annotated = remember(message.content) { AnnotatedString(message.content) }
    val attachment = message.fileAttachment
    // A selected card swaps its surface colour for the accent at 15% alpha; the padding before the
    // clip is the outer margin, and the padding after it is the inner margin.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(if (isSelected) accent.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surfaceVariant)
            .padding(12.dp),
    ) {
        // The whole file row is clickable and passes the attachment to onDownload, whose default
        // is ChannelPostCardFileClick.
        if (attachment != null) {
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onDownload(attachment) }.padding(bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("📎", fontSize = 18.sp)
                Spacer(Modifier.width(8.dp))
                Text(attachment.originalName, color = accent, modifier = Modifier.weight(1f))
            }
            // The bar shows only while a progress value exists and the download is not paused, so
            // a paused download shows no bar at all.
            if (downloadProgress != null && !isPaused) LinearProgressIndicator(progress = { downloadProgress }, modifier = Modifier.fillMaxWidth())
        }
        // A post with blank text also has no long-press menu, because the DropdownMenu lives
        // inside this block.
        if (message.content.isNotBlank()) {
            Box {
                Text(
                    text = annotated,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp,
                    onTextLayout = { textLayout.value = it },
                    modifier = Modifier.pointerInput(message.id, annotated, isSelectionMode) {
                        // The pointerInput keys restart this block when the message id, the text
                        // or the selection mode changes. Without isSelectionMode among them, the
                        // captured lambdas would keep acting on the old mode. In selection mode,
                        // the long-press lambda toggles selection instead of opening the menu.
                        detectChannelPostTaps(
                            annotated, textLayout, onSelfHostUrlDownload, uriHandler, { onMentionClick(it) },
                            isSelectionMode, { onToggleSelect(message) }, message, { onReaction(message.id, "❤️") },
                            haptics, { if (isSelectionMode) onToggleSelect(message) else showMenu.value = true }, urlMenuTarget,
                        )
                    },
                )
                DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                    // The media flag is true only for image/ or video/ MIME types; with no
                    // attachment the safe call gives null, and == true turns that into false. Edit
                    // and delete reach the menu only when canModerate is set; the delete lambda
                    // ignores its String argument.
                    ChannelPostMenuItems(
                        message, showMenu, attachment?.mime?.let { it.startsWith("image/") || it.startsWith("video/") } == true,
                        attachment != null, isPinned, canModerate, isSaved, clipboardManager, onReply, onForward,
                        { onSave(message) }, { onPin(message) }, { onUnpin(message) },
                        if (canModerate) onEdit else null, if (canModerate) ({ _: String -> onDelete(message) }) else null,
                    )
                }
            }
        }
        // Only the preview title is drawn; a missing preview or a null title draws nothing.
        linkPreview?.title?.let { title ->
            Text(title, color = accent, fontWeight = FontWeight.Medium, fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
        }
        if (reactions.isNotEmpty()) {
            FlowRow(modifier = Modifier.padding(top = 6.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // ReactionChips reports a message and a reaction, which are reduced here to the
                // message id and the emoji that onReaction takes.
                ReactionChips(reactions, accent, { m, r -> onReaction(m.id, r.emoji) }, message, footerColor)
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.End) {
            Text("👁 ${message.viewCount}", color = footerColor, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
            // Assumes createdAt looks like yyyy-MM-ddTHH:mm:ss. Dropping 11 characters (10 for the
            // date and 1 for the separator) leaves HH:mm:ss, and take(5) keeps HH:mm. Shorter text
            // gives a shorter or empty time.
            Text(message.createdAt.drop(11).take(5), color = footerColor, fontSize = 12.sp)
        }
        HorizontalDivider(modifier = Modifier.padding(top = 6.dp), color = footerColor.copy(alpha = 0.2f))
        // The comment count row spans the full width, so a tap anywhere on it opens the comments.
        Text(
            text = "💬 ${message.commentCount}",
            modifier = Modifier.fillMaxWidth().clickable { onCommentsClick(message) }.padding(top = 8.dp),
            color = accent, fontSize = 13.sp,
        )
    }
}
