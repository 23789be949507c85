/*
 * Captures one full set of MessageComposer arguments as read-only properties, so the same
 * composable call can be made again later by invoking this object from a composable context.
 * Invoking it only forwards the arguments: nothing is transformed, defaulted or checked. Nullable
 * callbacks such as onCancelReply or onScheduleSend therefore reach MessageComposer as null when
 * they were null here.
 */
package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanlaro.app.data.model.GroupMember

/**
 * Each property mirrors one MessageComposer parameter. Adding, removing or reordering a
 * MessageComposer parameter needs the same change here and in the call in invoke. The arguments
 * are passed by position, so two neighbours of the same type, such as onAttachClick and
 * onTextChanged, would swap without any compile error.
 */
class MessageComposerLambda19(
    val onSend: (String) -> Unit,
    val isSending: Boolean,
    val onAttachClick: () -> Unit,
    val onTextChanged: () -> Unit,
    val isRecording: Boolean,
    val recordingDurationMs: Long,
    val recordingAmplitudes: List<Float>,
    val onMicClick: () -> Unit,
    val onVideoNoteClick: () -> Unit,
    val onCancelRecording: () -> Unit,
    val onStopRecording: () -> Unit,
    val initialText: String,
    val replyToSenderName: String?,
    val replyToContent: String?,
    val onCancelReply: (() -> Unit)?,
    val onScheduleSend: ((String, Long) -> Unit)?,
    val draftText: String?,
    val onDraftTextChanged: ((String) -> Unit)?,
    val onEmojiClick: (() -> Unit)?,
    val emojiToInsert: String?,
    val emojiInsertId: Long,
    val slowModeCountdown: Int,
    val onGifSelect: ((String) -> Unit)?,
    val onPollCreate: (() -> Unit)?,
    val gifResults: List<String>,
    val gifLoading: Boolean,
    val onGifSearch: ((String) -> Unit)?,
    val canPostAsGroup: Boolean,
    val isPostingAsGroup: Boolean,
    val onTogglePostAsGroup: (() -> Unit)?,
    val chatName: String?,
    val groupMembers: List<GroupMember>,
    val isE2E: Boolean,
    val canSendMedia: Boolean,
    val modifier: Modifier,
) {
    /**
     * This is a Composable, so it can only be called during composition. It returns nothing and
     * emits whatever MessageComposer emits.
     */
    @Composable
    operator fun invoke() {
        // The call to rerun, with every captured argument in MessageComposer's parameter order.
        MessageComposer(
            onSend,
            isSending,
            onAttachClick,
            onTextChanged,
            isRecording,
            recordingDurationMs,
            recordingAmplitudes,
            onMicClick,
            onVideoNoteClick,
            onCancelRecording,
            onStopRecording,
            initialText,
            replyToSenderName,
            replyToContent,
            onCancelReply,
            onScheduleSend,
            draftText,
            onDraftTextChanged,
            onEmojiClick,
            emojiToInsert,
            emojiInsertId,
            slowModeCountdown,
            onGifSelect,
            onPollCreate,
            gifResults,
            gifLoading,
            onGifSearch,
            canPostAsGroup,
            isPostingAsGroup,
            onTogglePostAsGroup,
            chatName,
            groupMembers,
            isE2E,
            canSendMedia,
            modifier,
        )
    }
}
