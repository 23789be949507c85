/*
 * Maps each ChatActionType to one chat-related call on ChatViewModel or one of its delegates,
 * bound to a single chatId, so an instance can be passed as a no-argument callback. Most branches
 * just forward the id. Sending a previewed voice recording, throttling typing indicators, toggling
 * block state and loading group stats also write view model state directly before or around
 * launching coroutine work.
 */
package com.lanlaro.app.ui.navigation.routes

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.viewmodel.ChatDetailState
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MediaDelegate
import com.lanlaro.app.viewmodel.fetchGroupStats
import com.lanlaro.app.viewmodel.sendTypingIndicator
import java.io.File
import java.util.UUID
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

// ========== Chat & Message Actions ==========

internal enum class ChatActionType {
    OPEN,
    EXPORT,
    SEND_PREVIEW,
    ON_TYPING,
    SUBSCRIBE,
    CLEAR_HISTORY,
    CREATE_WITH_USER,
    BLOCK,
    UNBLOCK,
    CHANNEL_INVITE_LINK,
    REVOKE_CHANNEL_LINK,
    CHANNEL_DETAILS,
    CLEAR_CHANNEL,
    CLEAR_CHAT,
    INVITE_LINK,
    REVOKE_LINK,
    EXPORT_JSON,
    GROUP_STATS,
    CALL_HISTORY,
}

internal class ChatActionsAction(
    private val viewModel: ChatViewModel,
    private val chatId: String,
    private val actionType: ChatActionType,
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            ChatActionType.OPEN -> viewModel.openChat(chatId)
            // EXPORT and EXPORT_JSON, like CLEAR_HISTORY and CLEAR_CHAT, invoke the same view
            // model method.
            ChatActionType.EXPORT -> viewModel.exportChatAsJson(chatId)
            ChatActionType.SEND_PREVIEW -> viewModel.mediaDelegate.run {
                val preview = _voiceRecordingState.value
                // A preview without a file path is ignored; a path whose file no longer exists
                // resets the recording state to its default and sends nothing.
                val path = preview.previewFilePath ?: return@run
                val file = File(path)
                if (!file.exists()) {
                    _voiceRecordingState.value = MediaDelegate.VoiceRecordingState()
                    return@run
                }
                // Switching to the sending state replaces the preview fields, which is why the
                // path and preview were captured into locals first.
                _voiceRecordingState.value = MediaDelegate.VoiceRecordingState(isSending = true)
                val waveform = preview.previewWaveform
                // Random client-side id shared by the optimistic entry and the background send,
                // linking the two.
                val voiceClientId = "opt_${UUID.randomUUID()}"
                val optimistic = repository.buildOptimisticMediaMessage(
                    chatId = chatId,
                    tempId = voiceClientId,
                    localUri = android.net.Uri.fromFile(java.io.File(path)).toString(),
                    mimeType = "audio/mp4",
                    fileName = "voice.m4a",
                    fileSize = java.io.File(path).length(),
                    duration = preview.previewDurationSec,
                    waveform = waveform,
                )
                // The optimistic message is appended to the visible list at once, before any
                // upload starts; the cast throws if the getter returns anything other than a
                // ChatDetailState.
                val st = getChatDetailState() as ChatDetailState
                updateChatDetailState(st.copy(messages = st.messages + optimistic))
                onMessageAppended()
                // Upload, send and swap the optimistic entry for the server's message; the file
                // is deleted and the recording state reset on every outcome.
                scope.launch { sendPreviewedRecording(path, preview, chatId, voiceClientId, file) }
            }
            ChatActionType.ON_TYPING -> {
                // Send the typing indicator at most once every 2 seconds
                val now = System.currentTimeMillis()
                // The timestamp is recorded before the launch, so a failed send still holds off
                // retries for the window; keystrokes at 0, 1500 and 2100 ms send at 0 and 2100
                // only.
                if (now - viewModel.lastTypingSentAt >= 2000) {
                    viewModel.lastTypingSentAt = now
                    viewModel.viewModelScope.launch {
                        viewModel.sendTypingIndicator(chatId)
                    }
                }
            }
            ChatActionType.SUBSCRIBE -> viewModel.channelDelegate.subscribeToChannel(chatId)
            ChatActionType.CLEAR_HISTORY -> viewModel.clearChatHistory(chatId)
            ChatActionType.CREATE_WITH_USER -> viewModel.createChatWithUser(chatId)
            ChatActionType.BLOCK -> {
                // The profile's isBlocked flag is set locally right after the delegate call rather
                // than from any response; UNBLOCK mirrors this with false.
                viewModel.contactsDelegate.blockUser(chatId)
                viewModel._userProfileState.update { it.copy(isBlocked = true) }
            }
            ChatActionType.UNBLOCK -> {
                viewModel.contactsDelegate.unblockUser(chatId)
                viewModel._userProfileState.update { it.copy(isBlocked = false) }
            }
            ChatActionType.CHANNEL_INVITE_LINK -> viewModel.channelDelegate.generateChannelInviteLink(chatId)
            ChatActionType.REVOKE_CHANNEL_LINK -> viewModel.channelDelegate.revokeChannelInviteLink(chatId)
            ChatActionType.CHANNEL_DETAILS -> viewModel.loadChannelDetails(chatId)
            ChatActionType.CLEAR_CHANNEL -> viewModel.channelDelegate.clearChannelHistory(chatId)
            ChatActionType.CLEAR_CHAT -> viewModel.clearChatHistory(chatId)
            ChatActionType.INVITE_LINK -> viewModel.groupDelegate.generateInviteLink(chatId)
            ChatActionType.REVOKE_LINK -> viewModel.groupDelegate.revokeInviteLink(chatId)
            ChatActionType.EXPORT_JSON -> viewModel.exportChatAsJson(chatId)
            ChatActionType.GROUP_STATS -> viewModel.groupDelegate.run {
                // The loading flag is set synchronously; fetchGroupStats clears it on every
                // outcome.
                _groupInfoState.value = _groupInfoState.value.copy(groupStatsLoading = true)
                scope.launch { fetchGroupStats(this@run, chatId) }
            }
            ChatActionType.CALL_HISTORY -> viewModel.loadCallHistory(chatId)
        }
    }
}
