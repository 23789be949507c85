package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.UserData
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.viewmodel.ChatViewModel.UserProfileState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.getCachedUserProfile
import com.lanlaro.app.data.repository.getUserProfile

/** Loads another user's profile with cache, retry, and media/verification fan-out. */
internal suspend fun ChatViewModel.loadUserProfile(userId: String) {
    // Show cached profile immediately while fresh data is fetched.
    // Without cache or chat info, show a spinner.
    val cached = repository.getCachedUserProfile(userId)
    if (cached != null) {
        _userProfileState.value = UserProfileState(user = cached)
        primeUserInfo(cached)
    } else {
        // Borrow identity from a chat in the list so the header shows a name
        // and avatar right away, instead of a spinner.
        val placeholder = _chatListState.value.chats
            .firstOrNull { it.otherUserId == userId }
            ?.let { chat ->
                UserData(
                    id = userId,
                    displayName = chat.name,
                    avatarUrl = chat.avatarUrl,
                    isOnline = chat.isOnline,
                )
            }
        _userProfileState.value = if (placeholder != null) {
            UserProfileState(user = placeholder, isLoading = false)
        } else {
            UserProfileState(isLoading = true)
        }
    }

    // Fetched even when a cached copy was shown, so fresh data replaces it.
    var result = repository.getUserProfile(userId)
    // One retry for transient errors when nothing is cached.
    if (result is ApiResult.Error && cached == null) {
        // Waits 350 ms before the single second attempt, whose result replaces the first.
        delay(350)
        result = repository.getUserProfile(userId)
    }

    when (result) {
        is ApiResult.Success -> {
            // Update the profile and clear loading/error; other fields stay.
            _userProfileState.update { it.copy(user = result.data, isLoading = false, error = null) }
            // Prime local user info for name resolution
            primeUserInfo(result.data)
        }
        is ApiResult.Error -> {
            // Never clobber cached identity with an error screen.
            if (cached == null) {
                val msg = result.message
                // Case-insensitive substring match on the message; any one marker flags the
                // failure as transport-related.
                val isTransport = listOf(
                    "Transport encryption",
                    "X-Encrypted",
                    "TRANSPORT_REQUIRED",
                    "TRANSPORT_HMAC",
                    "TRANSPORT_REPLAY",
                ).any { msg.contains(it, ignoreCase = true) }
                // Replaces the whole state, so any chat-list placeholder profile shown earlier is
                // dropped.
                _userProfileState.value = UserProfileState(
                    error = msg,
                    errorType = when {
                        isTransport -> "TRANSPORT_RETRY"
                        // Transport markers win over code 0 when both apply.
                        result.code == 0 -> "NETWORK"
                        else -> "UNKNOWN"
                    },
                )
            }
        }
    }

    // Runs after every outcome, errors included, since no branch returns early.
    loadProfileMediaAndVerification(userId)
}
