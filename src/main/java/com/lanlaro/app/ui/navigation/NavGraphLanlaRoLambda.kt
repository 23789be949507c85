/*
 * Routes chat-screen events to ChatViewModel and its delegates through one callback object whose
 * classId picks the action. The untyped invoke(Any?) is the entry point: it handles attachments,
 * chat-id lists and numeric steps itself, casts to Message for classIds 3, 5, 9 and 11, and casts
 * everything else to String. Most branches call a delegate or replace a StateFlow value with a
 * modified copy, so a caller's argument type must match its classId or the cast throws.
 */
package com.lanlaro.app.ui.navigation

import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.FileAttachment
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.viewmodel.ChatViewModel
import com.lanlaro.app.viewmodel.MessageDelegate
import com.lanlaro.app.viewmodel.MultiSelectDelegate
import com.lanlaro.app.viewmodel.ReplyThreadDelegate
import com.lanlaro.app.viewmodel.SearchState
import com.lanlaro.app.viewmodel.pinChat
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Lambda

// Shared callback for the chat screen; classId selects which action is performed.
class `NavGraphKt$LanlaRoNavGraph$20$4`(
    val chatViewModel: ChatViewModel,
    val classId: Int
) : Lambda<Unit>(1), (Any?) -> Unit {

    /**
     * Classes 3, 5 and 9 open a thread, open the forward sheet or start editing with the message
     * id and content; 11, and any other id, makes the message the reply target.
     */
    fun invoke(message: Message) {
        val model = chatViewModel
        when (classId) {
            3 -> model.replyThreadDelegate.openThread(message)
            5 -> model.openForwardSheet(message)
            9 -> {
                val messageDelegate = model.messageDelegate
                messageDelegate._editingState.value =
                    MessageDelegate.EditingState(message.id, message.content)
            }
            else -> {
                val replyThreadDelegate = model.replyThreadDelegate
                replyThreadDelegate._replyState.value = ReplyThreadDelegate.ReplyState(message)
            }
        }
    }

    fun invoke(s: String) {
        val model = chatViewModel
        when (classId) {
            2 -> model.messageDelegate.fetchEditHistory(s)
            // A thread reply is sent only while a thread parent is set; a missing chat, other user
            // id or type becomes an empty string.
            4 -> model.replyThreadDelegate.threadParent.value?.let { parent ->
                val chat = model.chatDetailState.value.chat
                model.replyThreadDelegate.sendThreadReply(parent.chatId, s, parent, chat?.otherUserId.orEmpty(), chat?.type.orEmpty())
            }
            6 -> {
                // Optimistic messages are removed directly; queued ones are dropped from the offline queue
                if (s.startsWith("opt_")) {
                    model.removeOptimisticMessage(s)
                } else {
                    model.offlineQueue?.remove(s)
                    // Queued messages sit in the list under a pending_ prefix, so the same id is
                    // removed with that prefix added.
                    model._chatDetailState.update { state ->
                        state.copy(messages = state.messages.filter { it.id != "pending_$s" })
                    }
                }
            }
            7 -> model.messageDelegate.closePoll(s)
            8 -> model.messageDelegate.deletePoll(s)
            10 -> model.messageDelegate.deleteMessage(s)
            12 -> {
                val messageDelegate = model.messageDelegate
                // Toggles the saved flag based on the current saved set.
                if (messageDelegate._savedMessageIds.value.contains(s)) {
                    messageDelegate.unsaveMessage(s)
                } else {
                    messageDelegate.saveMessage(s)
                }
            }
            13 -> model.messageDelegate.loadMessageReaders(s)
            14 -> {
                val searchDelegate = model.searchDelegate
                val flow = searchDelegate._inChatSearchState
                // Search query and date filter are written into state before the search is rerun.
                flow.value = flow.value.copy(query = s)
                searchDelegate.executeInChatSearch()
            }
            16 -> {
                val searchDelegate = model.searchDelegate
                val flow = searchDelegate._inChatSearchState
                flow.value = flow.value.copy(filterDate = s)
                searchDelegate.executeInChatSearch()
            }
            17 -> model.reactionsDelegate.loadReactionDetails(s)
            18 -> {
                val multiSelectDelegate = model.multiSelectDelegate
                multiSelectDelegate._multiSelectState.value =
                    MultiSelectDelegate.MultiSelectState(isActive = true, selectedIds = setOf(s))
            }
            19 -> {
                val flow = model.multiSelectDelegate._multiSelectState
                val value = flow.value
                // Toggling works only while multi-select is active. Removing the last id resets to
                // a default state, e.g. selection {a} toggled with a becomes empty and is replaced
                // by MultiSelectState().
                if (value.isActive) {
                    val selectedIds = value.selectedIds
                    val set = if (selectedIds.contains(s)) selectedIds - s else selectedIds + s
                    if (set.isEmpty()) {
                        flow.value = MultiSelectDelegate.MultiSelectState()
                    } else {
                        flow.value = value.copy(selectedIds = set)
                    }
                }
            }
            20 -> model.mediaDelegate.searchGifs(s)
            21 -> model.channelDelegate.sendComment(s)
            22 -> model.channelDelegate.deleteComment(s)
            23 -> model.searchDelegate.onSearchQueryChanged(s)
            24 -> model.createChatWithUser(s)
            25 -> model.unmuteChat(s)
            26 -> model.pinChat(s)
            27 -> model.unpinChat(s)
            // Any classId not matched above falls through to unarchiveChat.
            28 -> model.archiveChat(s)
            else -> model.unarchiveChat(s)
        }
    }

    override fun invoke(p1: Any?) {
        val model = chatViewModel
        when (classId) {
            0 -> {
                val attachment = p1 as FileAttachment
                // The viewer is closed before the forward sheet opens for the first message whose
                // attachment has the same fileId; nothing opens if none matches.
                model.closeMediaViewer()
                model._chatDetailState.value.messages.find {
                    it.fileAttachment?.fileId == attachment.fileId
                }?.let { model.openForwardSheet(it) }
            }
            1 -> {
                val chatIds = p1 as List<String>
                model.multiSelectDelegate.bulkForwardSelected(chatIds)
            }
            3, 5, 9, 11 -> invoke(p1 as Message)
            15 -> {
                val step = (p1 as Number).toInt()
                val flow = model.searchDelegate._inChatSearchState
                val value = flow.value
                // The step moves the current hit and is clamped to the results, e.g. index 4 of 5
                // with step 1 stays 4, and index 0 with step -1 stays 0. With no results the state
                // is left unchanged.
                if (value.results.isNotEmpty()) {
                    flow.value = value.copy(
                        currentIndex = (value.currentIndex + step).coerceIn(0, value.results.size - 1)
                    )
                }
            }
            else -> invoke(p1 as String)
        }
    }
}
