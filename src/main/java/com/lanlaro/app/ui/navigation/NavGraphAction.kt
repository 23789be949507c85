/*
 * Turns one integer selector into a no-argument chat screen callback, so that a single class can
 * stand in for many different lambdas. Each call to invoke runs one branch: closing sheets by
 * resetting a delegate's state flow to a fresh default, paging older messages, thread replies or
 * comments, finishing or discarding a voice recording, driving in-chat search, multi-select bulk
 * actions, cancelling uploads, and loading stickers, chats or contacts. All of these read and
 * write mutable flows owned by the ChatViewModel and its delegates, and any async work is launched
 * on the matching scope.
 */
package com.lanlaro.app.ui.navigation

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.CommentsState
import com.lanlaro.app.viewmodel.InChatSearchState
import com.lanlaro.app.viewmodel.MediaDelegate
import com.lanlaro.app.viewmodel.MessageDelegate
import com.lanlaro.app.viewmodel.MultiSelectDelegate
import com.lanlaro.app.viewmodel.ReactionDetailState
import com.lanlaro.app.viewmodel.bulkDeleteSelected
import com.lanlaro.app.viewmodel.loadMoreComments
import com.lanlaro.app.viewmodel.loadOlderMessages
import com.lanlaro.app.viewmodel.openBulkForwardSheet
import com.lanlaro.app.viewmodel.refreshChats
import com.lanlaro.app.viewmodel.terminateAllOtherSessions
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Chat screen callback; [classId] selects which action runs. */
class NavGraphAction(
    private val chatViewModel: ChatViewModel,
    private val classId: Int,
) : () -> Unit {
    /**
     * Selectors 0 to 28 each have their own branch; any other value falls to the else branch,
     * which launches terminateAllOtherSessions, so an unexpected id ends the user's other
     * sessions.
     */
    override fun invoke() { when (classId) {
    0 -> { chatViewModel.closeMediaViewer() }
    1 -> { chatViewModel.messageDelegate._forwardState.value = MessageDelegate.ForwardState() }
    2 -> {
        val detail = chatViewModel._chatDetailState.value
        val chatId = detail.chat?.id ?: return
        // Skips the call while a page is already loading or when the server reported no more
        // pages, so repeated scroll triggers cannot start overlapping loads.
        if (detail.isLoadingOlder || !detail.hasMore) return
        // The list is newest first, so the oldest is its last message. Pending messages cannot
        // serve as the paging cursor; if every message is pending, nothing loads.
        val oldestReal = detail.messages.lastOrNull { !it.id.startsWith("pending_") }
            ?: return
        // The detail snapshot read before launching is what gets passed to loadOlderMessages.
        chatViewModel.viewModelScope.launch {
            chatViewModel.loadOlderMessages(chatId, oldestReal, detail)
        }
    }
    // Clears every thread flow, including the loading and sending flags, so the next thread opens
    // empty and idle.
    3 -> { chatViewModel.replyThreadDelegate._threadParent.value = null; chatViewModel.replyThreadDelegate._threadReplies.value = emptyList(); chatViewModel.replyThreadDelegate._threadTotalCount.value = 0; chatViewModel.replyThreadDelegate._threadHasMore.value = false; chatViewModel.replyThreadDelegate._threadLoading.value = false; chatViewModel.replyThreadDelegate._threadSending.value = false }
    // The first reply is the cursor for loadMoreThreadReplies; nothing loads without an open
    // parent, with no replies, during a load, or once hasMore is false.
    4 -> { val parent = chatViewModel.replyThreadDelegate._threadParent.value ?: return; val oldest = chatViewModel.replyThreadDelegate._threadReplies.value.firstOrNull() ?: return; if (chatViewModel.replyThreadDelegate._threadLoading.value || !chatViewModel.replyThreadDelegate._threadHasMore.value) return; chatViewModel.replyThreadDelegate.loadMoreThreadReplies(parent, oldest) }
    5 -> { chatViewModel.messageDelegate._editHistoryState.value = MessageDelegate.EditHistoryState() }
    6 -> { chatViewModel.messageDelegate._editHistoryState.value = MessageDelegate.EditHistoryState() }
    7 -> { chatViewModel.deletePreviewedRecording() }
    8 -> { chatViewModel.deletePreviewedRecording() }
    9 -> { chatViewModel.mediaDelegate.cleanupRecording(); chatViewModel.mediaDelegate._voiceRecordingState.value = MediaDelegate.VoiceRecordingState() }
    // Stops an active recording and turns it into a preview, without sending it.
    10 -> {
        val file = chatViewModel.mediaDelegate.recordingFile ?: return
        val elapsed = System.currentTimeMillis() - chatViewModel.mediaDelegate.recordingStartTime
        // Elapsed milliseconds become float seconds, for example 2500 ms gives 2.5f, and
        // durationMs below converts back to 2500.
        val duration = elapsed / 1000f
        var finalAmps: List<Float> = chatViewModel.mediaDelegate.recordedAmplitudes
        if (finalAmps.isEmpty()) {
            // With no samples, the waveform is 64 silent bars.
            finalAmps = MutableList(64) { 0f }
        } else if (finalAmps.size > 64) {
            // Longer lists are reduced to 64 buckets holding the loudest sample each, while lists
            // of 64 or fewer stay as they are. For 100 samples the ratio is 1.5625, so bucket 0
            // covers index 0 and bucket 1 covers indices 1 and 2.
            val ratio = finalAmps.size.toFloat() / 64
            finalAmps = MutableList(64) { i ->
                val start = (i * ratio).toInt()
                val end = ((i + 1) * ratio).toInt().coerceAtMost(finalAmps.size)
                finalAmps.subList(start, end).maxOrNull() ?: 0f
            }
        }
        // Stop and release sit in separate try blocks, so release still runs if stop throws.
        try { chatViewModel.mediaDelegate.mediaRecorder?.stop() } catch (_: Exception) {}
        try { chatViewModel.mediaDelegate.mediaRecorder?.release() } catch (_: Exception) {}
        chatViewModel.mediaDelegate.mediaRecorder = null
        chatViewModel.mediaDelegate.recordingTimerJob?.cancel()
        // The same reduced list serves as both the live amplitudes and the preview waveform.
        chatViewModel.mediaDelegate._voiceRecordingState.value = MediaDelegate.VoiceRecordingState(isRecording = false, durationMs = (duration * 1000).toLong(), amplitudes = finalAmps, previewFilePath = file.absolutePath, previewDurationSec = duration, previewWaveform = finalAmps)
    }
    11 -> { chatViewModel.messageDelegate.cancelEditing() }
    12 -> { chatViewModel.replyThreadDelegate.cancelReplying() }
    13 -> { chatViewModel.messageDelegate._readReceiptsState.value = MessageDelegate.ReadReceiptsState() }
    // The search bar turns active for every chat, but openInChatSearch runs only for group chats.
    14 -> { chatViewModel.searchDelegate._inChatSearchState.value = InChatSearchState(isActive = true); val chat = chatViewModel.chatDetailState.value.chat ?: return; if (chat.type == "group") chatViewModel.searchDelegate.openInChatSearch() }
    15 -> { chatViewModel.searchDelegate.inChatSearchJob?.cancel(); chatViewModel.searchDelegate._inChatSearchState.value = InChatSearchState() }
    // Clears the sender and date filters, then runs the search again without them.
    16 -> { chatViewModel.searchDelegate._inChatSearchState.value = chatViewModel.searchDelegate._inChatSearchState.value.copy(filterSenderId = "", filterSenderName = "", filterDate = ""); chatViewModel.searchDelegate.executeInChatSearch() }
    17 -> { chatViewModel.reactionsDelegate._reactionDetailState.value = ReactionDetailState() }
    18 -> { chatViewModel.multiSelectDelegate._multiSelectState.value = MultiSelectDelegate.MultiSelectState() }
    // With an empty selection nothing happens. Otherwise isBulkDeleting is set before the launch,
    // and the ids are copied so later selection changes do not alter the batch.
    19 -> { val ids = chatViewModel.multiSelectDelegate._multiSelectState.value.selectedIds.toList(); if (ids.isNotEmpty()) { chatViewModel.multiSelectDelegate._multiSelectState.value = chatViewModel.multiSelectDelegate._multiSelectState.value.copy(isBulkDeleting = true); chatViewModel.multiSelectDelegate.scope.launch { chatViewModel.multiSelectDelegate.bulkDeleteSelected(ids) } } }
    // The forward sheet opens at once in a loading state, before openBulkForwardSheet fetches
    // anything.
    20 -> { val mc = chatViewModel.multiSelectDelegate.getMessageDelegate(); mc._forwardState.value = MessageDelegate.ForwardState(isOpen = true, isLoadingChats = true); mc.scope.launch { mc.openBulkForwardSheet() } }
    // isLoading is set synchronously, so a second call returns early; loadMoreComments receives
    // the state from before that flag was set.
    21 -> { val cur = chatViewModel.channelDelegate._commentsState.value; if (!cur.hasMore || cur.isLoading) return; chatViewModel.channelDelegate._commentsState.value = cur.copy(isLoading = true); chatViewModel.channelDelegate.scope.launch { chatViewModel.channelDelegate.loadMoreComments(cur) } }
    22 -> { chatViewModel.channelDelegate._commentsState.value = CommentsState() }
    // Jobs are cancelled and cleared under the uploadJobs lock. Optimistic messages whose ids
    // start with "opt_" and are neither sent nor failed are marked failed, so none stays pending.
    23 -> { synchronized(chatViewModel.uploadDelegate.uploadJobs) { for (job in chatViewModel.uploadDelegate.uploadJobs) job.cancel(); chatViewModel.uploadDelegate.uploadJobs.clear() }; chatViewModel.uploadDelegate._uploadProgress.value = null; chatViewModel.uploadDelegate.updateChatDetailState(chatViewModel.uploadDelegate.getChatDetailState().copy(messages = chatViewModel.uploadDelegate.getChatDetailState().messages.map { val optId = it.id; if (optId.startsWith("opt_") && it.status != "sent" && it.status != "failed") it.copy(status = "failed") else it })) }
    // Loads the sticker packs only while stickerPacksLoaded is false.
    24 -> { if (!chatViewModel.mediaDelegate.stickerPacksLoaded) { chatViewModel.mediaDelegate.scope.launch { chatViewModel.mediaDelegate.loadStickerPacks() } } }
    // update flips the flag against the current value instead of a stale read.
    25 -> { chatViewModel._chatDetailState.update { it.copy(isPostingAsGroup = !it.isPostingAsGroup) } }
    26 -> { chatViewModel.refreshChats() }
    27 -> { chatViewModel.loadChats() }
    28 -> { chatViewModel.contactsDelegate.loadContacts() }
    else -> { chatViewModel.viewModelScope.launch { terminateAllOtherSessions(chatViewModel) } }
}
}
}
