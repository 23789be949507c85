package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.CallLink
import com.lanlaro.app.data.model.CallLinkJoinRequest

/**
 * Immutable UI snapshot for the Call Links management screen.
 */
data class CallLinkUiState(
    val isLoading: Boolean,
    val isMutating: Boolean,
    val links: List<CallLink>,
    val requests: Map<String, List<CallLinkJoinRequest>>,
    val requestsLoadingFor: String?,
    val error: String?,
    val lastCreated: CallLink?,
)
