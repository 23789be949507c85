/*
 * Holds multi-select state for the chat screen and starts bulk forwarding. The state sits in a
 * public MutableStateFlow so the extension functions in this package can reset it. Chat detail
 * state and the message delegate are reached through the constructor lambdas.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class MultiSelectDelegate(
    val repository: ChatRepository,
    val scope: CoroutineScope,
    val getChatDetailState: () -> ChatDetailState,
    val updateChatDetailState: (ChatDetailState) -> Unit,
    val getMessageDelegate: () -> MessageDelegate
) {

    data class MultiSelectState(
        val isActive: Boolean = false,
        val selectedIds: Set<String> = emptySet(),
        val isBulkDeleting: Boolean = false,
        val isBulkForwarding: Boolean = false
    )

    val _multiSelectState = MutableStateFlow(MultiSelectState())
    val multiSelectState: StateFlow<MultiSelectState> = _multiSelectState.asStateFlow()

    /** Forwards the selected messages to [chatIds]; an empty selection does nothing. */
    fun bulkForwardSelected(chatIds: List<String>) {
        /**
         * The ids are snapshotted before launching, so later selection changes stay out of the
         * request.
         */
        val selected = _multiSelectState.value.selectedIds.toList()
        if (selected.isEmpty()) return
        _multiSelectState.value = _multiSelectState.value.copy(isBulkForwarding = true)
        /**
         * Resolves to the two-argument suspend extension, which clears isBulkForwarding on either
         * outcome.
         */
        scope.launch { bulkForwardSelected(selected, chatIds) }
    }

}
