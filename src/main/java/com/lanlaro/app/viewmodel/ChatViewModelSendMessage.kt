package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope
import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.EncryptionRepository
import com.lanlaro.app.data.repository.PendingMessage
import com.lanlaro.app.viewmodel.ChatViewModel.SnackbarEvent
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.lanlaro.app.data.repository.markOptimisticFailed
import com.lanlaro.app.data.repository.persistOptimisticMessage

/**
 * Shows the message at once under a random tempId, then swaps in the server copy or marks it
 * failed. wire defaults to content; only encrypted sends pass a different string.
 */
fun ChatViewModel.sendMessage(
    content: String, replyToId: String?, session: ChatSession?,
    wire: String = content,
    postAsGroup: Boolean = false,
) {
    val uid = ApiClient.userId ?: return
    val sid = session?.id ?: return
    // Only the trimmed text is checked for blankness; the untrimmed content is what gets shown and
    // stored.
    val clean = content.trim()
    if (clean.isBlank()) return

    // tempId is both the optimistic row id and client_msg_id, which ties the server reply back to
    // this row.
    val tempId = java.util.UUID.randomUUID().toString()
    val peer = session.otherPeer(uid)
    val type = "message"

    val optimisticMsg = Message(
        id = tempId, sessionId = sid, senderUserId = uid,
        type = type, content = content,
        replyToId = replyToId,
        serverCreatedAt = java.time.LocalDateTime.now().toString(),
        status = "pending"
    )

    _chatDetailState.update { state ->
        state.copy(messages = state.messages + optimisticMsg)
    }

    viewModelScope.launch {
        repository.persistOptimisticMessage(optimisticMsg, replyToId)

        // Short delay before asking the view to scroll to the newly added row.
        viewModelScope.launch(Dispatchers.IO) {
            kotlinx.coroutines.delay(100)
            _scrollToBottomEvent.emit(Unit)
        }

        when (val res = repository.sendMessage(sid, wire, replyToId, peerId = peer.otherId, chatType = peer.otherType, as_group = postAsGroup, client_msg_id = tempId)) {
            is ApiResult.Success -> {
                // Only encrypted sends carry a wire payload distinct from the plain content
                if (wire !== content) {
                    // This is a reference check, so it is true only when a caller passed its own
                    // wire string. It caches the plaintext under the server id so the sender's own
                    // message shows without decrypting. A failure to cache is ignored.
                    try {
                        EncryptionRepository.decryptCache.put(
                            res.data.id,
                            EncryptionRepository.Companion.DecryptResult(content, null)
                        )
                    } catch (e: Exception) {}
                }

                val finalMsg = res.data
                repository.replaceOptimisticMessage(finalMsg, tempId)

                // Keeps the local replyTo when the server omits it. distinctBy keeps the first row
                // per id, so a server copy already in the list is not doubled.
                _chatDetailState.update { state ->
                    state.copy(
                        messages = state.messages.map { msg ->
                            if (msg.id == tempId) res.data.copy(
                                replyTo = res.data.replyTo ?: msg.replyTo,
                                clientMsgId = tempId
                            ) else msg
                        }.filterNot { it.status == "pending" && it.id == tempId }
                            .distinctBy { it.id },
                        error = null
                    )
                }

                persistMessageToRoom(res.data)
                // The chat list shows the plain content, never the wire payload.
                bumpChatInList(sid, res.data.copy(content = content), isIncoming = false)
                advanceReadMarker(sid, res.data.id)
            }
            is ApiResult.Error -> {
                if (res.code == 429) {
                    // Takes the first run of digits in the error text as seconds, e.g. "retry in
                    // 30s" gives 30. With no digits, or a number too large for Int, it falls back
                    // to 10.
                    val m = Pattern.compile("(\\d+)").matcher(res.message)
                    val secs = if (m.find()) m.group().toIntOrNull() ?: 10 else 10
                    // Cancels any earlier countdown so only one job updates the value.
                    slowModeJob?.cancel()
                    _slowModeCountdown.value = secs
                    // Counts the slow-mode wait down once per second
                    slowModeJob = viewModelScope.launch {
                        var remaining = secs
                        while (remaining > 0) {
                            kotlinx.coroutines.delay(1000)
                            remaining--
                            _slowModeCountdown.value = remaining
                        }
                    }
                    _snackbarEvent.tryEmit(SnackbarEvent(message = MarsApplication.appContext.getString(R.string.slow_mode_wait, secs)))
                    // Under slow mode the message is removed rather than kept as failed.
                    repository.markOptimisticFailed(tempId)
                    _chatDetailState.update { state ->
                        state.copy(messages = state.messages.filterNot { it.id == tempId })
                    }
                } else if (res.code == 422 || res.errorCode in PERMANENT_SEND_REJECTIONS) {
                    repository.markOptimisticFailed(tempId)
                    _chatDetailState.update { state ->
                        state.copy(messages = state.messages.map { msg ->
                            if (msg.id == tempId) msg.copy(status = "failed") else msg
                        }, error = null)
                    }
                    val redactedMsg = when (res.errorCode) {
                        "BANNED_WORD" -> MarsApplication.appContext.getString(R.string.error_banned_word)
                        "USER_BLOCKED" -> MarsApplication.appContext.getString(R.string.error_send_blocked)
                        else -> res.message
                    }
                    _snackbarEvent.tryEmit(SnackbarEvent(message = redactedMsg))
                } else {
                    repository.markOptimisticFailed(tempId)
                    _chatDetailState.update { state ->
                        state.copy(messages = state.messages.map { msg ->
                            if (msg.id == tempId) msg.copy(status = "failed") else msg
                        }, error = null)
                    }
                    // Other errors keep the row as failed and queue the plain content under the
                    // same tempId.
                    offlineQueue?.enqueue(PendingMessage(
                        localId = tempId, chatId = sid,
                        content = content,
                    ))
                    _snackbarEvent.tryEmit(SnackbarEvent(message = MarsApplication.appContext.getString(R.string.message_queued_offline)))
                }
            }
        }
    }
}
