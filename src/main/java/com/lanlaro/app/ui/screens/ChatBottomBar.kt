/*
 * Draws the chat screen's bottom bar as one column: an upload progress line and a failure button
 * on top, then either a centred notice when posting is not allowed or the composer. The composer's
 * send goes through one lambda that checks editingMessageId, so the same field either sends a new
 * message or edits an existing one. The attach sheet, emoji panel and pending emoji live in
 * MutableState holders owned by the caller. This bar reads them and flips them from its clicks.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.GroupMember
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.ui.components.MessageComposer

/**
 * The chat screen's bottom bar, as ChatScreen calls it: the upload line, then either the read-only
 * notice or the [MessageComposer]. While a message is edited the composer starts from its text
 * (draftText) and its send edits the message.
 */
@Composable
internal fun ChatBottomBar(
    isGroup: Boolean, isChannel: Boolean, chat: Chat?, canSendMessages: Boolean, canPost: Boolean,
    isUploading: Boolean, isUploadFailed: Boolean, onDismissUploadError: () -> Unit, replyToMessage: Message?,
    isEditing: Boolean, uploadProgress: Float?, quickReplies: List<String>, linkPreviewUrl: String?,
    onDismissLinkPreview: (() -> Unit)?, isSending: Boolean, isReadOnly: Boolean, readOnlyReason: String,
    draftText: String?, onDraftChanged: ((String) -> Unit)?, showAttachSheet: MutableState<Boolean>,
    onCameraClick: () -> Unit, isRecording: Boolean, recordingDurationMs: Long, recordingAmplitudes: List<Float>,
    onStartRecording: () -> Unit, onStopRecording: () -> Unit, onCancelRecording: () -> Unit,
    onSendRecording: () -> Unit, onSendMedia: ((String, String) -> Unit)?, showEmojiPanel: MutableState<Boolean>,
    emojiPanelPending: MutableState<Boolean>, keyboardController: SoftwareKeyboardController?, slowModeSeconds: Int,
    isBotChat: Boolean, showBotCommands: Boolean, onBotMenuClick: (() -> Unit)?, botMenuLabel: String,
    chatMembers: List<Any>, onCancelReply: (() -> Unit)?, onCancelEdit: (() -> Unit)?, onCancelUpload: (() -> Unit)?,
    onManageQuickReplies: () -> Unit, onLoadQuickReplies: () -> Unit, onQuickReplySelected: (String) -> Unit,
    linkPreviewTitle: String?, pendingEmoji: MutableState<String?>, pendingEmojiTimestamp: MutableState<Long>,
    editingMessageId: String?, onEditMessage: ((String, String) -> Unit)?, onSendMessage: (String) -> Unit,
    onTyping: () -> Unit = {}, onScheduleSend: ((String, Long) -> Unit)? = null,
    canPostAsGroup: Boolean = false, isPostingAsGroup: Boolean = false, onTogglePostAsGroup: (() -> Unit)? = null
) {
    // navigationBarsPadding keeps every row of the bar above the system navigation bar.
    Column(modifier = Modifier.fillMaxWidth().navigationBarsPadding()) {
        if (isUploading) {
            // A null progress draws as an empty bar (0f), not as an indeterminate one.
            LinearProgressIndicator(progress = { uploadProgress ?: 0f }, modifier = Modifier.fillMaxWidth())
        }
        if (isUploadFailed) {
            // Shown after a failed upload, even while the notice or composer below it is drawn;
            // its tap is wired to onDismissUploadError.
            TextButton(onClick = onDismissUploadError) { Text(stringResource(R.string.retry)) }
        }
        // Any one of the three flags blocks posting. For example, canPost false in a channel shows
        // readOnlyReason in place of the composer even when isReadOnly is false.
        if (isReadOnly || !canSendMessages || !canPost) {
            Surface(color = MaterialTheme.colorScheme.surfaceVariant, modifier = Modifier.fillMaxWidth()) {
                Text(readOnlyReason, textAlign = TextAlign.Center, modifier = Modifier.padding(16.dp))
            }
            // Returns from the Column lambda only, so the upload rows above stay drawn while the
            // bot button and the composer are skipped.
            return@Column
        }
        // The bot menu button needs all three: a bot chat, commands to show and a non-null
        // callback.
        if (isBotChat && showBotCommands && onBotMenuClick != null) {
            TextButton(onClick = onBotMenuClick) { Text(botMenuLabel) }
        }
        // While editing, the composer starts from draftText as initialText and gets null as
        // draftText, so the saved draft is not fed into it; its reply-close control then calls
        // onCancelEdit. onPollCreate opens the attach sheet unless canSendPolls is exactly 0, and
        // a null chat or permission set compares as not 0. Only GroupMember entries of chatMembers
        // reach the composer. The emoji button hides the keyboard before toggling the panel. The
        // pending emoji's timestamp is passed as its insert id, so two taps on the same emoji
        // carry different ids.
        MessageComposer(
            onSend = { text ->
                if (editingMessageId != null) onEditMessage?.invoke(editingMessageId, text) else onSendMessage(text)
            },
            isSending = isSending,
            onAttachClick = { showAttachSheet.value = true },
            onTextChanged = onTyping,
            isRecording = isRecording,
            recordingDurationMs = recordingDurationMs,
            recordingAmplitudes = recordingAmplitudes,
            onMicClick = onStartRecording,
            onVideoNoteClick = onCameraClick,
            onCancelRecording = onCancelRecording,
            onStopRecording = onStopRecording,
            initialText = if (isEditing) draftText.orEmpty() else "",
            replyToSenderName = replyToMessage?.senderName,
            replyToContent = replyToMessage?.content,
            onCancelReply = if (isEditing) onCancelEdit else onCancelReply,
            onScheduleSend = onScheduleSend,
            draftText = if (isEditing) null else draftText,
            onDraftTextChanged = onDraftChanged,
            onEmojiClick = {
                keyboardController?.hide()
                showEmojiPanel.value = !showEmojiPanel.value
            },
            emojiToInsert = pendingEmoji.value,
            emojiInsertId = pendingEmojiTimestamp.value,
            slowModeCountdown = slowModeSeconds,
            onPollCreate = if (chat?.myPermissions?.canSendPolls != 0) ({ showAttachSheet.value = true }) else null,
            chatName = chat?.name,
            canPostAsGroup = canPostAsGroup,
            isPostingAsGroup = isPostingAsGroup,
            onTogglePostAsGroup = onTogglePostAsGroup,
            groupMembers = chatMembers.filterIsInstance<GroupMember>(),
            modifier = Modifier.fillMaxWidth()
        )
    }
}
