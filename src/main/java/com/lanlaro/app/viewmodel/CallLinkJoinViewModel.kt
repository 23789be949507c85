/*
 * Runs the call-link join flow as a small state machine held in one MutableStateFlow. lookup
 * fetches a link by slug and moves to the password gate or to an error. submitJoin sends the
 * password and moves to admitted, pending, rejected or error. Both launch in viewModelScope, await
 * a CallLinkRepository call and write the result with copy, so every field they do not name
 * carries over from the previous snapshot. Coded server errors from either call go through
 * handleErrorCoded.
 */
package com.lanlaro.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.repository.CallLinkJoinOutcome
import com.lanlaro.app.data.repository.CallLinkRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CallLinkJoinViewModel : ViewModel() {

    /**
     * Each view model instance builds its own repository, and both launched calls share it.
     */
    private val repository = CallLinkRepository()

    /**
     * In the shown code, only this class writes the flow; the UI collects the read-only state
     * view.
     */
    internal val _state = MutableStateFlow(CallLinkJoinUiState())
    val state: StateFlow<CallLinkJoinUiState> = _state.asStateFlow()

    /**
     * Look up a call link by slug.
     */
    fun lookup(slug: String) {
        viewModelScope.launch {
            // Suspends until the repository returns one outcome variant, and the when below turns
            // that variant into a phase.
            val outcome = repository.lookupBySlug(slug)
            when (outcome) {
                is CallLinkJoinOutcome.LookupOk -> {
                    // Only phase and link change, so slug, passwordInput and any earlier errors
                    // are left as they were.
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.GATE,
                        link = outcome.link,
                    )
                }
                is CallLinkJoinOutcome.ErrorCoded -> handleErrorCoded(outcome)
                is CallLinkJoinOutcome.NetworkError -> {
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.ERROR,
                        errorKind = CallLinkJoinErrorKind.NETWORK,
                        errorMessage = outcome.message,
                    )
                }
                // These outcomes never legitimately come back from a lookup —
                // treat as a generic error rather than silently advancing.
                is CallLinkJoinOutcome.Admitted,
                is CallLinkJoinOutcome.Pending,
                is CallLinkJoinOutcome.Rejected -> {
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.ERROR,
                        errorKind = CallLinkJoinErrorKind.GENERIC,
                        errorMessage = "Unexpected response",
                    )
                }
            }
        }
    }

    /**
     * Submit a join request for the slug of [current] with [passwordToSend].
     */
    fun submitJoin(current: CallLinkJoinUiState, passwordToSend: String) {
        viewModelScope.launch {
            // The slug comes from the caller's snapshot, not from _state, and lookup never writes
            // slug, so the caller must pass a snapshot whose slug is already filled in.
            val slug = current.slug
            val outcome = repository.requestJoin(slug, passwordToSend)
            when (outcome) {
                is CallLinkJoinOutcome.Admitted -> {
                    // If the join response carries no link, the one stored by lookup is kept. For
                    // example, Admitted(link = null, roomId = "r1") keeps the gate's link and sets
                    // roomId to "r1".
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.ADMITTED,
                        link = outcome.link ?: _state.value.link,
                        roomId = outcome.roomId,
                    )
                }
                is CallLinkJoinOutcome.Pending -> {
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.PENDING,
                        link = outcome.link ?: _state.value.link,
                    )
                }
                is CallLinkJoinOutcome.Rejected -> {
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.REJECTED,
                        link = outcome.link ?: _state.value.link,
                    )
                }
                is CallLinkJoinOutcome.ErrorCoded -> handleErrorCoded(outcome)
                is CallLinkJoinOutcome.NetworkError -> {
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.ERROR,
                        errorKind = CallLinkJoinErrorKind.NETWORK,
                        errorMessage = outcome.message,
                    )
                }
                is CallLinkJoinOutcome.LookupOk -> {
                    // A lookup-style result does not belong to a join, so it ends the flow as a
                    // GENERIC error.
                    _state.value = _state.value.copy(
                        phase = CallLinkJoinPhase.ERROR,
                        errorKind = CallLinkJoinErrorKind.GENERIC,
                        errorMessage = "Unexpected lookup response",
                    )
                }
            }
        }
    }

    /**
     * Maps a server error code to the next phase, and both lookup and submitJoin share this
     * mapping.
     */
    private fun handleErrorCoded(outcome: CallLinkJoinOutcome.ErrorCoded) {
        // A wrong password keeps the user on the gate with an inline hint, using "Invalid
        // password" when the message is blank. The codes for a missing or inactive link get their
        // own error kinds.
        when (outcome.code) {
            "CALL_LINK_PASSWORD_INVALID" -> {
                // Stay on the gate with an inline hint.
                _state.value = _state.value.copy(
                    phase = CallLinkJoinPhase.GATE,
                    passwordError = outcome.message.ifBlank { "Invalid password" },
                )
            }
            "CALL_LINK_NOT_FOUND" -> {
                _state.value = _state.value.copy(
                    phase = CallLinkJoinPhase.ERROR,
                    errorKind = CallLinkJoinErrorKind.NOT_FOUND,
                    errorMessage = outcome.message,
                )
            }
            "CALL_LINK_INACTIVE" -> {
                _state.value = _state.value.copy(
                    phase = CallLinkJoinPhase.ERROR,
                    errorKind = CallLinkJoinErrorKind.INACTIVE,
                    errorMessage = outcome.message,
                )
            }
            else -> {
                // Any unrecognised code, including a new server code, lands here as GENERIC, and
                // the message is passed through unchanged even when it is blank.
                _state.value = _state.value.copy(
                    phase = CallLinkJoinPhase.ERROR,
                    errorKind = CallLinkJoinErrorKind.GENERIC,
                    errorMessage = outcome.message,
                )
            }
        }
    }
}
