/*
 * Keeps the message-related state of one chat screen in separate StateFlows: each has a mutable
 * internal flow and a read-only public view for the UI. Each public action runs on the caller's
 * thread and returns quickly. Some actions first change state at once: the saved-id set, the
 * read-receipt sheet, the forward sheet and the edit state. Each then launches a matching suspend
 * body in the supplied scope, except cancelEditing, which only resets state. Shared chat-detail
 * state, snackbars, chat opening and the app context are reached only through the lambdas passed
 * to the constructor.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.EditHistoryEntry
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.PinnedMessageInfo
import com.lanlaro.app.data.model.Poll
import com.lanlaro.app.data.model.ReadReceipt
import com.lanlaro.app.data.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * MessageDelegate — holds the message-related state of the chat screen:
 * editing, edit history, forwarding, saved and scheduled messages,
 * read receipts, pinned messages and polls.
 */
class MessageDelegate(
    internal val repository: ChatRepository,
    internal val scope: CoroutineScope,
    internal val getChatDetailState: () -> ChatDetailState,
    internal val updateChatDetailState: (ChatDetailState) -> Unit,
    internal val emitSnackbar: (String, (() -> Unit)?) -> Unit,
    internal val openChatCallback: (String) -> Unit,
    internal val getAppContext: () -> Context?,
) {
    // ── Internal state flows ──────────────────────────────────────────────────

    // ── Edit state holder ──
    internal val _editingState = MutableStateFlow(EditingState())
    /**
     * The UI only reads this view. Writes go through the internal flow, so other code in the same
     * module can change edit state as well.
     */
    val editingState: StateFlow<EditingState> = _editingState.asStateFlow()

    /**
     * The defaults mean nothing is being edited: no message id, empty original text and isEditing
     * false.
     */
    data class EditingState(
        val messageId: String? = null,
        val originalContent: String = "",
        val isEditing: Boolean = false
    )

    internal val _editHistoryState = MutableStateFlow(EditHistoryState())
    val editHistoryState: StateFlow<EditHistoryState> = _editHistoryState.asStateFlow()

    /**
     * isVisible and isLoading are separate flags, so the history view can be shown while its
     * entries are still being fetched.
     */
    data class EditHistoryState(
        val messageId: String? = null,
        val history: List<EditHistoryEntry> = emptyList(),
        val isLoading: Boolean = false,
        val isVisible: Boolean = false
    )

    // ── Forward state ──
    internal val _forwardState = MutableStateFlow(ForwardState())
    val forwardState: StateFlow<ForwardState> = _forwardState.asStateFlow()

    /**
     * openForwardSheet replaces this state entirely, so an error or success from an earlier
     * forward never carries over into a newly opened sheet.
     */
    data class ForwardState(
        val isOpen: Boolean = false,
        val message: Message? = null,
        val chats: List<Chat> = emptyList(),
        val isLoadingChats: Boolean = false,
        val isForwarding: Boolean = false,
        val error: String? = null,
        val success: Boolean = false
    )

    // ── Saved messages ──
    internal val _savedMessageIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Because this is a set, saving an id twice keeps one entry, and unsaving an id that is not
     * present leaves the set unchanged.
     */
    val savedMessageIds: StateFlow<Set<String>> = _savedMessageIds.asStateFlow()

    internal val _savedMessagesState = MutableStateFlow(SavedMessagesState())
    val savedMessagesState: StateFlow<SavedMessagesState> = _savedMessagesState.asStateFlow()

    // ── Scheduled messages ──
    internal val _scheduledMessagesState = MutableStateFlow(ScheduledMessagesState())
    val scheduledMessagesState: StateFlow<ScheduledMessagesState> = _scheduledMessagesState.asStateFlow()

    // ── Read receipts ──
    internal val _readReceiptsState = MutableStateFlow(ReadReceiptsState())
    val readReceiptsState: StateFlow<ReadReceiptsState> = _readReceiptsState.asStateFlow()

    /**
     * readCount is stored apart from readers, so it need not equal readers.size.
     */
    data class ReadReceiptsState(
        val messageId: String? = null,
        val readers: List<ReadReceipt> = emptyList(),
        val readCount: Int = 0,
        val isLoading: Boolean = false,
        val error: String? = null
    )

    // ── Pinned messages ──
    internal val _pinnedMessagesState = MutableStateFlow(PinnedMessagesState())
    val pinnedMessagesState: StateFlow<PinnedMessagesState> = _pinnedMessagesState.asStateFlow()

    data class PinnedMessagesState(
        val messages: List<PinnedMessageInfo> = emptyList(),
        val isLoading: Boolean = false
    )

    // ── Polls ──
    internal val _pollState = MutableStateFlow(PollState())
    val pollState: StateFlow<PollState> = _pollState.asStateFlow()

    /**
     * Polls are keyed by poll id; voteOnPoll returns early if the id is not in this map.
     */
    data class PollState(
        val polls: Map<String, Poll> = emptyMap(),
        val isCreating: Boolean = false,
        val createError: String? = null
    )

    // ── Cleanup on cancel ─────────────────────────────────────────────────────

    fun cancelEditing() {
        // Replacing the whole state, rather than just clearing isEditing, also drops the message
        // id and the original content.
        _editingState.value = EditingState()
    }

    // ── Edit message ──────────────────────────────────────────────────────────

    fun editMessage(messageId: String, newContent: String) {
        // Only blank text is rejected: "   " returns without launching, while " hi " is passed on
        // untrimmed.
        if (newContent.isBlank()) return
        scope.launch { editMessageAsync(messageId, newContent) }
    }

    // ── Pin messages ──────────────────────────────────────────────────────────

    fun loadPinnedMessages(chatId: String) {
        scope.launch { loadPinnedMessagesAsync(chatId) }
    }

    // ── Unsave message ────────────────────────────────────────────────────────

    fun unsaveMessage(messageId: String) {
        // Removed from the local set right away, before the coroutine runs
        _savedMessageIds.value = _savedMessageIds.value - messageId
        // The set is updated before the coroutine starts, so the UI shows the message as unsaved
        // even while the request is still running.
        scope.launch { unsaveMessageAsync(messageId) }
    }

    // ── Entry points: each starts the body of the same job (in its own file) in [scope] ──

    fun fetchEditHistory(messageId: String) {
        scope.launch { runFetchEditHistory(messageId) }
    }

    fun deleteMessage(messageId: String) {
        // Unlike save and unsave, delete, pin and unpin change no local state here before
        // launching.
        scope.launch { runDeleteMessage(messageId) }
    }

    fun pinMessage(chatId: String, messageId: String) {
        scope.launch { runPinMessage(chatId, messageId) }
    }

    fun unpinMessage(chatId: String, messageId: String) {
        scope.launch { runUnpinMessage(chatId, messageId) }
    }

    fun saveMessage(messageId: String) {
        // Added to the local set right away; a failed save takes it out again
        _savedMessageIds.value = _savedMessageIds.value + messageId
        scope.launch { runSaveMessage(messageId) }
    }

    fun loadSavedMessages() {
        scope.launch { loadSavedMessagesAsync() }
    }

    fun loadMoreSavedMessages() {
        // Without a cursor there is no further page.
        val cursor = _savedMessagesState.value.nextCursor ?: return
        // The overload taking a cursor is a different function, not a recursive call to this one.
        scope.launch { loadMoreSavedMessages(cursor) }
    }

    fun loadScheduledMessages() {
        scope.launch { loadScheduledMessagesAsync() }
    }

    fun loadMoreScheduledMessages() {
        // As with saved messages, a null cursor means there is no further page, so nothing is
        // launched.
        val cursor = _scheduledMessagesState.value.nextCursor ?: return
        scope.launch { loadMoreScheduledMessages(cursor) }
    }

    fun loadMessageReaders(messageId: String) {
        // The sheet opens on this message; readers from an earlier message are dropped.
        _readReceiptsState.value = ReadReceiptsState(messageId = messageId)
        // Because the state was reset just above, the sheet shows this message id with an empty
        // reader list until the load finishes.
        scope.launch { runLoadMessageReaders(messageId) }
    }

    fun openForwardSheet(message: Message) {
        // isLoadingChats starts as true so the sheet can show progress while loadChatsForForward
        // fills in the chat list.
        _forwardState.value = ForwardState(isOpen = true, message = message, isLoadingChats = true)
        scope.launch { loadChatsForForward() }
    }

    fun forwardMessage(messageId: String, chatIds: List<String>) {
        // copy keeps isOpen, message and chats, and only clears an old error while marking the
        // forward as in progress.
        _forwardState.value = _forwardState.value.copy(isForwarding = true, error = null)
        scope.launch { runForwardMessage(messageId, chatIds) }
    }

    fun voteOnPoll(pollId: String, optionIndexes: List<Int>) {
        // The poll as shown now is what a failed vote restores.
        val current = _pollState.value.polls[pollId] ?: return
        // This three-argument overload is a different function, not a recursive call; it receives
        // the poll snapshot taken above.
        scope.launch { voteOnPoll(pollId, optionIndexes, current) }
    }

    fun closePoll(pollId: String) {
        // Closing and deleting a poll change no local poll state before launching.
        scope.launch { closePollBody(pollId) }
    }

    fun deletePoll(pollId: String) {
        scope.launch { runDeletePoll(pollId) }
    }
}
