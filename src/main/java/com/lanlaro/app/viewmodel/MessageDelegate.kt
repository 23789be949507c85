package com.lanlaro.app.viewmodel

import android.app.Application
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.EditHistoryEntry
import com.lanlaro.app.data.model.Message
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
internal class MessageDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val getChatDetailState: () -> ChatDetailState,
    private val updateChatDetailState: (ChatDetailState.() -> ChatDetailState) -> Unit,
    private val emitSnackbar: (String, Boolean) -> Unit,
    private val openChatCallback: (String) -> Unit,
    private val getAppContext: () -> Application?,
) {
    // ── Internal state flows ──────────────────────────────────────────────────

    // ── Edit state holder ──
    private val _editingState = MutableStateFlow(EditingState())
    /**
     * Only the read-only view is public, so state changes happen only inside this delegate through
     * the private MutableStateFlow.
     */
    val editingState: StateFlow<EditingState> = _editingState.asStateFlow()

    data class EditingState(
        val messageId: String? = null,
        val originalContent: String = "",
        val isEditing: Boolean = false
    )

    private val _editHistoryState = MutableStateFlow(EditHistoryState())
    val editHistoryState: StateFlow<EditHistoryState> = _editHistoryState.asStateFlow()

    data class EditHistoryState(
        val messageId: String? = null,
        val entries: List<EditHistoryEntry> = emptyList(),
        val isLoading: Boolean = false,
        val isVisible: Boolean = false
    )

    // ── Forward state ──
    private val _forwardState = MutableStateFlow(ForwardState())
    val forwardState: StateFlow<ForwardState> = _forwardState.asStateFlow()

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
    private val _savedMessageIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * A Set keeps each saved id once, so removing an id that is absent leaves the set unchanged.
     */
    val savedMessageIds: StateFlow<Set<String>> = _savedMessageIds.asStateFlow()

    private val _savedMessagesState = MutableStateFlow(SavedMessagesState())
    val savedMessagesState: StateFlow<SavedMessagesState> = _savedMessagesState.asStateFlow()

    // ── Scheduled messages ──
    private val _scheduledMessagesState = MutableStateFlow(ScheduledMessagesState())
    val scheduledMessagesState: StateFlow<ScheduledMessagesState> = _scheduledMessagesState.asStateFlow()

    // ── Read receipts ──
    private val _readReceiptsState = MutableStateFlow(ReadReceiptsState())
    val readReceiptsState: StateFlow<ReadReceiptsState> = _readReceiptsState.asStateFlow()

    data class ReadReceiptsState(
        val messageId: String? = null,
        val readers: List<ReadReceipt> = emptyList(),
        val readCount: Int = 0,
        val isLoading: Boolean = false,
        val error: String? = null
    )

    // ── Pinned messages ──
    private val _pinnedMessagesState = MutableStateFlow(PinnedMessagesState())
    val pinnedMessagesState: StateFlow<PinnedMessagesState> = _pinnedMessagesState.asStateFlow()

    data class PinnedMessagesState(
        val pins: List<Message> = emptyList(),
        val isLoading: Boolean = false
    )

    // ── Polls ──
    private val _pollState = MutableStateFlow(PollState())
    val pollState: StateFlow<PollState> = _pollState.asStateFlow()

    data class PollState(
        val polls: Map<String, Message> = emptyMap(),
        val isCreating: Boolean = false,
        val createError: String? = null
    )

    // ── Cleanup on cancel ─────────────────────────────────────────────────────

    fun cancelEditing() {
        // Resetting to a fresh EditingState clears messageId and originalContent along with
        // isEditing, so no stale id carries over to the next edit.
        _editingState.value = EditingState()
    }

    // ── Edit message ──────────────────────────────────────────────────────────

    fun editMessage(messageId: String, newContent: String) {
        // Blank content, meaning empty or whitespace only, returns before anything launches, so no
        // edit request is sent and the editing state stays as it was.
        if (newContent.isBlank()) return
        // This returns before the edit completes, and the work is cancelled if scope is cancelled.
        scope.launch { editMessageAsync(messageId, newContent) }
    }

    // ── Pin messages ──────────────────────────────────────────────────────────

    fun loadPinnedMessages(chatId: String) {
        // Each call launches a separate coroutine, and repeated calls are not merged here.
        scope.launch { loadPinnedMessagesAsync(chatId) }
    }

    // ── Unsave message ────────────────────────────────────────────────────────

    fun unsaveMessage(messageId: String) {
        // Removed from the local set right away, before the coroutine runs
        _savedMessageIds.value = _savedMessageIds.value - messageId
        // savedMessageIds has already dropped the id when this launches, so observers see the
        // unsave before the repository call finishes.
        scope.launch { unsaveMessageAsync(messageId) }
    }
}
