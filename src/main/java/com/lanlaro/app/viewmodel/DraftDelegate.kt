/*
 * Keeps a chat's draft text in a state flow and saves it through the repository. Each edit
 * schedules a debounced save held in draftSaveJob, and any later edit, flush or delete cancels it.
 * Blank text counts as no draft and deletes the stored one. Both flush methods do nothing unless
 * currentDraftChatId has been set.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.deleteDraft
import com.lanlaro.app.data.repository.saveDraft
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class DraftDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val getReplyToId: () -> String?
) {
    internal val _draftText = MutableStateFlow("")
    val draftText = _draftText.asStateFlow()

    var draftSaveJob: Job? = null
    var currentDraftChatId: String? = null

    fun onDraftTextChanged(chatId: String?, text: String) {
        _draftText.value = text
        
        if (chatId != null) {
            draftSaveJob?.cancel()
            // Debounce: persist the draft only after typing has paused
            draftSaveJob = scope.launch {
                // A cancel during this 3000 ms wait stops the job, so only text left unchanged for
                // three seconds is saved.
                delay(3000)
                if (text.isNotBlank()) {
                    // The reply target is read when the save fires, not when the text was typed.
                    saveDraft(chatId, text, getReplyToId())
                } else {
                    clearDraft(chatId)
                }
            }
        }
    }

    fun savePendingAndClear() {
        val chatId = currentDraftChatId ?: return
        draftSaveJob?.cancel()
        val text = _draftText.value
        if (text.isNotBlank()) {
            // Read now rather than inside the coroutine, unlike in the debounced path.
            val replyToId = getReplyToId()
            scope.launch {
                saveDraft(chatId, text, replyToId)
            }
        } else {
            scope.launch {
                clearDraft(chatId)
            }
        }
        // Reset right away; the launched save has already captured the text, so clearing it here
        // does not change what gets saved.
        _draftText.value = ""
        currentDraftChatId = null
    }

    fun savePendingOnCleared() {
        // Unlike savePendingAndClear, this leaves the draft text and chat id in place.
        val chatId = currentDraftChatId ?: return
        draftSaveJob?.cancel()
        val text = _draftText.value
        // Runs even when the owning scope has already been cancelled
        if (text.isNotBlank()) {
            val replyToId = getReplyToId()
            scope.launch(NonCancellable) {
                saveDraft(chatId, text, replyToId)
            }
        } else {
            scope.launch(NonCancellable) {
                clearDraft(chatId)
            }
        }
    }

    fun deleteDraft(chatId: String) {
        // Cancels the pending debounced save so it cannot write the draft back after it is
        // deleted.
        draftSaveJob?.cancel()
        _draftText.value = ""
        scope.launch {
            repository.deleteDraft(chatId)
        }
    }

    private suspend fun saveDraft(chatId: String, text: String, replyToId: String?) {
        repository.saveDraft(chatId, text, replyToId)
    }

    private suspend fun clearDraft(chatId: String) {
        repository.deleteDraft(chatId)
    }
}
