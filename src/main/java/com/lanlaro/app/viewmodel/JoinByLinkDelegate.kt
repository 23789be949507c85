/*
 * Runs join-by-invite actions in the supplied coroutine scope and publishes each outcome as a
 * JoinByLinkState through a read-only StateFlow. joinByInviteCode reduces a pasted code or link to
 * a bare code, asks the repository to join, and replaces the whole state with a joined, pending or
 * classified-error value. onJoined fires only on a direct join. sendJoinRequestMessage copies the
 * current state instead of replacing it, so chat fields set by an earlier pending result survive.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.joinByInviteCode
import com.lanlaro.app.data.repository.sendJoinRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The caller owns the scope, so launched work lives as long as that scope does.
 */
class JoinByLinkDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val onJoined: () -> Unit
) {
    data class JoinByLinkState(
        val isJoining: Boolean = false,
        val joinedChatId: String? = null,
        val joinedChatName: String? = null,
        val pendingChatId: String? = null,
        val pendingChatName: String? = null,
        val requestSent: Boolean = false,
        val error: String? = null,
        val errorType: String = ""
    )

    /**
     * Each write assigns a new or copied instance, so collectors of joinByLinkState see every
     * change; internal lets code in the same module write it too.
     */
    internal val _joinByLinkState = MutableStateFlow(JoinByLinkState())
    val joinByLinkState = _joinByLinkState.asStateFlow()

    fun joinByInviteCode(code: String) {
        scope.launch {
            // Normalize the input: strip any scheme and a leading "www.", keep what follows
            // the last "/join/" (or the last '/'), and drop any query or fragment.
            var inviteCode = code.trim()
            // Blank input skips normalization, and the empty code is still passed to the
            // repository.
            if (inviteCode.isNotEmpty()) {
                // For a link whose path is /join/abc with query ?ref=1, the scheme and host are
                // dropped and only abc remains.
                var normalized = inviteCode.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*://".toRegex(), "")
                normalized = normalized.replaceFirst("^www\\.".toRegex(), "")
                // lastIndexOf means that if "/join/" appears more than once, only the text after
                // the last occurrence is kept.
                val doubleSlashAt = normalized.lastIndexOf("/join/")
                if (doubleSlashAt >= 0) {
                    normalized = normalized.substring(doubleSlashAt + "/join/".length)
                } else if (normalized.contains('/')) {
                    // Without "/join/", a value like host/abc keeps only its final segment, abc.
                    normalized = normalized.substringAfterLast('/')
                }
                // substringBefore returns the whole string when the delimiter is absent, so codes
                // without a query or fragment pass through unchanged.
                normalized = normalized.substringBefore('?').substringBefore('#')
                // A trailing slash left after "/join/abc/" is trimmed, giving abc.
                inviteCode = normalized.trim('/').trim()
            }

            // Show loading state
            _joinByLinkState.value = JoinByLinkState(isJoining = true)

            // Call repository
            val result = repository.joinByInviteCode(inviteCode)

            if (result is ApiResult.Success) {
                val data = result.data
                // A pending result stores the chat in the pending fields and marks requestSent,
                // and onJoined is not called.
                if (data.pending) {
                    // Join is pending: request sent
                    _joinByLinkState.value = JoinByLinkState(
                        pendingChatId = data.resolvedChatId,
                        pendingChatName = data.resolvedChatName,
                        requestSent = true
                    )
                } else {
                    // Joined directly
                    _joinByLinkState.value = JoinByLinkState(
                        joinedChatId = data.resolvedChatId,
                        joinedChatName = data.resolvedChatName
                    )
                    // Called after the state is set, so anything reading the flow in response
                    // already sees the joined chat.
                    onJoined()
                }
            } else if (result is ApiResult.Error) {
                // The branches are checked in order, so transport messages win over any status
                // code.
                val msg = result.message
                // Classify the ApiResult.Error into machine-readable errorType strings
                val errorType = when {
                    // Transport-encryption/HMAC envelope errors
                    msg.contains("Transport encryption", ignoreCase = true) ||
                    msg.contains("X-Encrypted", ignoreCase = true) ||
                    msg.contains("TRANSPORT_REQUIRED", ignoreCase = true) ||
                    msg.contains("TRANSPORT_HMAC", ignoreCase = true) ||
                    msg.contains("TRANSPORT_REPLAY", ignoreCase = true) ->
                        "TRANSPORT_RETRY"
                    // Member-limit errors: code 403 + specific message patterns
                    result.code == 403 && (
                        msg.contains("exceed", ignoreCase = true) ||
                        msg.contains("MEMBER_LIMIT", ignoreCase = true) ||
                        msg.contains("member limit", ignoreCase = true)
                    ) -> "MEMBER_LIMIT"
                    // A 403 whose message mentions "exceed" becomes MEMBER_LIMIT because that
                    // branch comes first; any other 403 lands here.
                    result.code == 403 -> "FORBIDDEN"
                    result.code == 404 -> "NOT_FOUND"
                    result.code == 409 -> "CONFLICT"
                    // Code 0 marks a failure that never got an HTTP status.
                    result.code == 0   -> "NETWORK"  // network error
                    else               -> "UNKNOWN"
                }
                // A fresh instance clears isJoining and any earlier chat fields.
                _joinByLinkState.value = JoinByLinkState(
                    error = msg,
                    errorType = errorType
                )
            }
        }
    }

    /**
     * Works on the current state, so it is meant to follow a pending result that already holds the
     * chat details.
     */
    fun sendJoinRequestMessage(chatId: String, message: String) {
        scope.launch {
            // copy keeps the pending chat id and name while only the loading flag changes.
            _joinByLinkState.value = _joinByLinkState.value.copy(isJoining = true)
            val result = repository.sendJoinRequest(chatId = chatId, message = message)
            if (result is ApiResult.Success) {
                // On success, only the loading flag and requestSent change.
                _joinByLinkState.value = _joinByLinkState.value.copy(isJoining = false, requestSent = true)
            } else if (result is ApiResult.Error) {
                // A failure clears isJoining and records the error in state.
                _joinByLinkState.value = _joinByLinkState.value.copy(
                    isJoining = false,
                    error = result.message,
                    errorType = if (result.code == 0) "NETWORK" else "UNKNOWN"
                )
            }
        }
    }
}
