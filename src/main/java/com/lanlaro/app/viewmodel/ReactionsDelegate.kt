/*
 * Reaction lists are kept per message id, and the reaction detail view gets its own state; both
 * are exposed as read-only StateFlows and updated from coroutines launched in the supplied scope.
 * Loaded messages seed the per-message map, and toggles then either remove a reaction and
 * re-fetch, or add one optimistically and settle on server data. On an error the toggle restores
 * the caller's list. Detail loading fetches reactions, then each user's profile, and drops results
 * if a newer request has replaced the message id.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.Reaction
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.getReactions
import com.lanlaro.app.data.repository.getUserProfile
import com.lanlaro.app.data.repository.removeReaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ReactionsDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope
) {
    /**
     * Keyed by message id. Every write uses map `+`, which replaces that message's whole list and
     * keeps all other entries.
     */
    internal val _messageReactions = MutableStateFlow<Map<String, List<Reaction>>>(emptyMap())
    val messageReactions: StateFlow<Map<String, List<Reaction>>> = _messageReactions.asStateFlow()

    internal val _reactionDetailState = MutableStateFlow(ReactionDetailState())
    val reactionDetailState: StateFlow<ReactionDetailState> = _reactionDetailState.asStateFlow()

    /**
     * Messages with no reactions are skipped, so they never clear an entry already present. For
     * duplicate ids the seed's list overwrites the existing one.
     */
    fun seedFromMessages(messages: List<Message>) {
        val seed = messages
            .filter { it.reactions.isNotEmpty() }
            .associate { it.id to it.reactions }
        if (seed.isNotEmpty()) {
            _messageReactions.value = _messageReactions.value + seed
        }
    }

    fun loadReactionDetails(messageId: String) {
        // Earlier `error`, `reactions` and `userProfiles` are cleared when this request starts.
        _reactionDetailState.value = ReactionDetailState(messageId = messageId, isLoading = true)
        scope.launch {
            val result = repository.getReactions(messageId)
            // A later call for a different message may have replaced the state while this fetch
            // was suspended; its result is discarded then.
            if (_reactionDetailState.value.messageId != messageId) return@launch
            when (result) {
                is ApiResult.Success -> {
                    val reactions = result.data
                    _reactionDetailState.value = _reactionDetailState.value.copy(
                        reactions = reactions,
                        isLoading = false,
                    )
                    // A user who reacted with several emojis is fetched once. For example, users
                    // [a, b] on one emoji and [b] on another give [a, b].
                    val allUserIds = reactions.flatMap { it.users }.distinct()
                    // Profiles that fail to load are left out
                    val profiles = allUserIds.mapNotNull { userId ->
                        val profileResult = repository.getUserProfile(userId)
                        // Profiles are fetched one after another, so the state shows reactions
                        // before any profiles arrive.
                        if (profileResult is ApiResult.Success) userId to profileResult.data else null
                    }.toMap()
                    // Checked again because the profile fetches suspend, and the message id may
                    // have changed meanwhile.
                    if (_reactionDetailState.value.messageId != messageId) return@launch
                    _reactionDetailState.value = _reactionDetailState.value.copy(
                        userProfiles = profiles
                    )
                }
                is ApiResult.Error -> {
                    _reactionDetailState.value = _reactionDetailState.value.copy(
                        isLoading = false,
                        error = result.message,
                    )
                }
            }
        }
    }

    fun toggleReaction(messageId: String, emoji: String, current: List<Reaction>, currentUserId: String) {
        // The decision comes from the caller's `current` list, not from `_messageReactions`.
        val alreadyReacted = current.any { it.emoji == emoji && currentUserId in it.users }
        if (alreadyReacted) {
            scope.launch {
                val result = repository.removeReaction(messageId, emoji)
                when (result) {
                    is ApiResult.Success -> {
                        // Re-fetch authoritative state
                        val reactionsResult = repository.getReactions(messageId)
                        if (reactionsResult is ApiResult.Success) {
                            // If the re-fetch fails, the entry is left as it was before the
                            // removal.
                            _messageReactions.value = _messageReactions.value + (messageId to reactionsResult.data)
                        }
                    }
                    is ApiResult.Error -> {
                        // Restore the reactions known before the request
                        _messageReactions.value = _messageReactions.value + (messageId to current)
                    }
                }
            }
        } else {
            // Optimistic update: add the user to the existing reaction entry
            val optimistic = current.toMutableList()
            // Example: `current` holds 👍 with count 2 and users [x, y], and user z taps 👍. The
            // entry becomes count 3 with users [x, y, z]. An emoji not yet present is appended
            // with count 1.
            val idx = optimistic.indexOfFirst { it.emoji == emoji }
            if (idx >= 0) {
                optimistic[idx] = optimistic[idx].copy(
                    count = optimistic[idx].count + 1,
                    users = optimistic[idx].users + currentUserId
                )
            } else {
                optimistic.add(Reaction(emoji = emoji, count = 1, users = listOf(currentUserId)))
            }
            // Published before the network call so observers see the change at once.
            _messageReactions.value = _messageReactions.value + (messageId to optimistic)

            scope.launch {
                // On success, the reaction list returned by this call replaces the optimistic one.
                val result = repository.addReaction(messageId, emoji)
                when (result) {
                    is ApiResult.Success -> {
                        // Use server's authoritative reactions, which is returned from addReaction
                        _messageReactions.value = _messageReactions.value + (messageId to result.data)
                    }
                    is ApiResult.Error -> {
                        // Revert optimistic update
                        _messageReactions.value = _messageReactions.value + (messageId to current)
                    }
                }
            }
        }
    }
}
