package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class ChannelDelegate(
    private val scope: CoroutineScope,
    private val repository: ChatRepository,
    private val _channelState: MutableStateFlow<ChannelState>,
    private val channelDetailsCache: LinkedHashMap<String, ChannelCacheEntry>
) {

    fun demoteChannelSubscriber(channelId: String, userId: String) {
        scope.launch {
            val result = repository.changeSubscriberRole(channelId, userId, "subscriber")
            // A failed demotion changes nothing and reloads nothing.
            if (result is ApiResult.Success) loadChannelDetails(channelId)
        }
    }

    fun editChannel(channelId: String, name: String?, description: String?, username: String?) {
        scope.launch {
            _channelState.value = _channelState.value.copy(isUpdating = true, updateError = null)
            val result = repository.updateChannel(
                channelId = channelId,
                name = name,
                description = description,
                username = username
            )

            when (result) {
                is ApiResult.Success -> {
                    _channelState.value = _channelState.value.copy(isUpdating = false, updateError = null, details = result.data)
                }
                is ApiResult.Error -> {
                    _channelState.value = _channelState.value.copy(isUpdating = false, updateError = result.message)
                }
                else -> {}
            }
        }
    }

    fun generateChannelInviteLink(channelId: String) {
        scope.launch {
            _channelState.value = _channelState.value.copy(isGeneratingLink = true)
            val result = repository.generateInviteLink(channelId)
            when (result) {
                is ApiResult.Success -> _channelState.value = _channelState.value.copy(isGeneratingLink = false, inviteLink = result.data)
                is ApiResult.Error -> _channelState.value = _channelState.value.copy(isGeneratingLink = false)
                else -> {}
            }
        }
    }

    fun loadChannelDetails(channelId: String, seedChat: Chat? = null) {
        scope.launch {
            // A cached entry is shown at once and is still refreshed from the network below.
            val cached = channelDetailsCache[channelId]
            var state = if (cached != null) {
                ChannelState(
                    details = cached.details,
                    subscribers = cached.subscribers,
                    isLoading = false,
                    media = cached.media,
                    mediaTotal = cached.mediaTotal,
                    autoDeleteSeconds = cached.autoDeleteSeconds
                )
            } else {
                // A passed-in chat takes priority over the repository's stored copy; a missing
                // invite link becomes an empty string.
                val base = seedChat ?: repository.getCachedChat(channelId)
                if (base != null) {
                    ChannelState(
                        details = ChannelDetails(
                            id = base.id,
                            type = base.type,
                            name = base.name,
                            avatarUrl = base.avatarUrl,
                            inviteLink = base.inviteLink ?: "",
                            creatorId = base.creatorId,
                            memberCount = base.memberCount
                        ),
                        isLoading = false,
                        autoDeleteSeconds = base.autoDeleteSeconds
                    )
                } else {
                    ChannelState(isLoading = true)
                }
            }
            // The state is replaced rather than copied, so fields from a previously opened channel
            // do not carry over.
            _channelState.value = state

            var result = repository.getChannelDetails(channelId)
            // Retry failed fetches with increasing delays while nothing is shown yet; a 404 is final
            val retryDelaysMs = longArrayOf(250L, 500L, 800L, 1_200L, 1_800L, 2_500L)
            var retryIndex = 0
            // The loop stops as soon as any details appear in the state, including ones set
            // elsewhere while it waits.
            while (
                result is ApiResult.Error &&
                (result as ApiResult.Error).code != 404 &&
                _channelState.value.details == null &&
                retryIndex < retryDelaysMs.size
            ) {
                // Six retries at most, so a channel that never loads waits
                // 250+500+800+1200+1800+2500 = 7050 ms of delays before the error is shown.
                delay(retryDelaysMs[retryIndex])
                result = repository.getChannelDetails(channelId)
                retryIndex++
            }

            if (result is ApiResult.Success) {
                _channelState.value = _channelState.value.copy(details = result.data, isLoading = false, error = null)
                // The cache is written before subscribers and media load, so a later failure there
                // still keeps the fetched details.
                cacheChannel(channelId, _channelState.value)
                // This runs in its own coroutine alongside the media request; both apply their
                // result to whatever the state is at that moment.
                loadChannelSubscribers(channelId)
                val mediaResult = repository.mediaRepo.getChatMedia(channelId, 6)
                if (mediaResult is ApiResult.Success) {
                    _channelState.value = _channelState.value.copy(media = mediaResult.data.media, mediaTotal = mediaResult.data.total)
                    cacheChannel(channelId, _channelState.value)
                }
            } else if (result is ApiResult.Error) {
                // An error replaces the whole state only when nothing was shown; otherwise the
                // cached or seeded details stay and only the spinner is cleared.
                if (_channelState.value.details == null) {
                    _channelState.value = ChannelState(error = result.message)
                } else {
                    _channelState.value = _channelState.value.copy(isLoading = false)
                }
            }
        }
    }

    fun loadChannelSubscribers(channelId: String) {
        scope.launch {
            // Only the first 50 subscribers are fetched, starting at offset 0.
            val result = repository.getChannelSubscribers(channelId, 50, 0)
            if (result is ApiResult.Success) {
                _channelState.value = _channelState.value.copy(subscribers = result.data)
                cacheChannel(channelId, _channelState.value)
            }
        }
    }

}
