/*
 * Immutable state for a message's reaction details, with the profiles of the reacting users keyed
 * by id.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.model.UserData

data class ReactionDetailState(
    val messageId: String? = null,
    val reactions: List<Reaction> = emptyList(),
    val userProfiles: Map<String, UserData> = emptyMap(),
    val isLoading: Boolean = false,
    val error: String? = null
)
