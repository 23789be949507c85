package com.lanlaro.app.viewmodel

/**
 * Defaults mean no message, no reactions or profiles, not loading, no error.
 */
data class ReactionDetailState(
    val messageId: String? = null,
    val reactions: List<MessageReaction> = emptyList(),
    val userProfiles: Map<String, UserProfile> = emptyMap(),
    val isLoading: Boolean = false,
    val error: String? = null
)
