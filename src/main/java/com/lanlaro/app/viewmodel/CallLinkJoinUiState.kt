package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.CallLink

/**
 * Full state snapshot for the join flow.
 */
data class CallLinkJoinUiState(
    val phase: CallLinkJoinPhase = CallLinkJoinPhase.LOADING,
    val slug: String = "",
    val link: CallLink? = null,
    /** Set only when phase == ADMITTED — the room id to open. */
    val roomId: String? = null,
    /** Set only when phase == ERROR. */
    val errorKind: CallLinkJoinErrorKind? = null,
    /** Human-readable line for the error state. */
    val errorMessage: String? = null,
    /** Current contents of the gate's password field. */
    val passwordInput: String = "",
    /** Inline hint for the password field (wrong password, etc). */
    val passwordError: String? = null,
)

/** Where the join flow stands: loading the link, at the password gate, or one of the outcomes. */
enum class CallLinkJoinPhase { LOADING, GATE, ADMITTED, PENDING, REJECTED, ERROR }

/** Why the join flow ended in [CallLinkJoinPhase.ERROR]. */
enum class CallLinkJoinErrorKind { NOT_FOUND, INACTIVE, NETWORK, GENERIC }
