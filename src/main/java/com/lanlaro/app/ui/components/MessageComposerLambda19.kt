package com.lanlaro.app.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanlaro.app.data.model.GroupMember
import kotlin.jvm.internal.Lambda

/**
 * Holds every argument of one MessageComposer call so that exact call can be run again with the
 * same values. Fields are passed by position, so their order must match MessageComposer's
 * parameter order.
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
    val changed: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    val defaultMask: Int,
    val defaultMask1: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * The int argument is never read. The change flags come only from the captured changed words.
     */
    override fun invoke(composer: Composer, int: Int) {
        // The call to rerun. changed or 1 sets the low force bit in the first word only. Each word
        // goes through updateChangedFlags before reuse. The default masks are passed unchanged so
        // omitted arguments keep their defaults.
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
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            updateChangedFlags(changed2),
            updateChangedFlags(changed3),
            defaultMask,
            defaultMask1,
        )
    }
}
