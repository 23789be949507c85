package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ChannelDelegate(
    private val repository: ChatRepository,
    private val scope: CoroutineScope,
    private val onRefreshChats: () -> Unit,
    private val onUpdateMessageCommentCount: (postId: String, delta: Int) -> Unit,
) {

    private val _channelState = MutableStateFlow(ChannelState())
    val channelState: StateFlow<ChannelState> = _channelState.asStateFlow()

    private val _createChannelState = MutableStateFlow(CreateChannelState())
    val createChannelState: StateFlow<CreateChannelState> = _createChannelState.asStateFlow()

    private val _commentsState = MutableStateFlow(CommentsState())
    val commentsState: StateFlow<CommentsState> = _commentsState.asStateFlow()

    private val _popularChannels = MutableStateFlow<List<DiscoverChannel>>(emptyList())
    val popularChannels: StateFlow<List<DiscoverChannel>> = _popularChannels.asStateFlow()

    private data class ChannelCacheEntry(
        val details: ChannelDetails,
        val subscribers: List<UserProfile>,
        val media: List<ChannelMedia>,
        val mediaTotal: Int,
        val autoDeleteSeconds: Int,
    )

    private val channelDetailsCache = mutableMapOf<String, ChannelCacheEntry>()

    // Only states that already carry channel details are cached.
    private fun cacheChannel(channelId: String, state: ChannelState) {
        val details = state.details ?: return
        channelDetailsCache[channelId] = ChannelCacheEntry(
            details,
            state.subscribers,
            state.media,
            state.mediaTotal,
            state.autoDeleteSeconds,
        )
    }

    fun loadChannelDetails(channelId: String) {
        scope.launch {
            // A cached entry is shown at once without a spinner, so reopening a channel paints
            // immediately while fresh data loads underneath.
            val cached = channelDetailsCache[channelId]

            if (cached != null) {
                _channelState.value = ChannelState(
                    details = cached.details,
                    subscribers = cached.subscribers,
                    media = cached.media,
                    mediaTotal = cached.mediaTotal,
                    isLoading = false,
                    isSubscribersLoading = false,
                    autoDeleteSeconds = cached.autoDeleteSeconds,
                )
            } else {
                _channelState.value = ChannelState(isLoading = true)
            }

            val detailsResult = withContext(Dispatchers.IO) {
                repository.getChannelDetails(channelId)
            }

            val details: ChannelDetails?
            when (detailsResult) {
                is ApiResult.Success -> { details = detailsResult.data }
                is ApiResult.Error -> { return@launch }
            }

            // Returns with the state left as it is, including isLoading if no cache was shown.
            if (details == null) return@launch

            val detailsState = _channelState.value.copy(
                details = details,
                autoDeleteSeconds = details.autoDeleteSeconds,
            )

            // True only when nothing was cached. The spinner then gives way to details, and
            // subscribers are marked loading until both fetches finish.
            if (detailsState.isLoading) {
                _channelState.value = detailsState.copy(
                    isLoading = false,
                    isSubscribersLoading = true,
                    media = cached?.media.orEmpty(),
                    mediaTotal = cached?.mediaTotal ?: 0,
                )
            }

            // Media and members are fetched concurrently. On error each falls back to the cached
            // values, so a failed refresh does not blank lists already on screen.
            val mediaDeferred = scope.async(Dispatchers.IO) {
                if (details.isChannel) {
                    when (val mr = repository.getChannelMedia(channelId, offset = 0)) {
                        is ApiResult.Success -> Pair(mr.data.items, mr.data.total)
                        is ApiResult.Error -> Pair(cached?.media.orEmpty(), cached?.mediaTotal ?: 0)
                    }
                } else {
                    // Only channels have a media list. Other chats always get an empty list and a
                    // total of 0.
                    Pair(emptyList(), 0)
                }
            }

            val membersDeferred = scope.async(Dispatchers.IO) {
                when (val mr = repository.getGroupMembers(channelId)) {
                    is ApiResult.Success -> { mr.data }
                    is ApiResult.Error -> cached?.subscribers ?: emptyList()
                }
            }

            val (media, mediaTotal) = mediaDeferred.await()
            val members = membersDeferred.await()

            // Copies the live state rather than detailsState, so fields changed during the awaits,
            // such as isAddSubscriberLoading, are kept.
            val freshDetails = _channelState.value.copy(
                details = details,
                media = media,
                mediaTotal = mediaTotal,
                subscribers = members,
                isLoading = false,
                isSubscribersLoading = false,
            )

            _channelState.value = freshDetails
            // The cache is written only after a complete load, so it never holds partial data.
            cacheChannel(channelId, freshDetails)
        }
    }

    suspend fun searchPublicChannels(query: String): List<DiscoverChannel> {
        // Surrounding spaces and leading '@' are dropped before the length check. "  @ab" becomes
        // "ab" and is searched, while "@a" becomes "a" and returns nothing.
        val q = query.trim().trimStart('@')
        if (q.length < 2) return emptyList()
        return try {
            val response = ApiClient.chatApi.discoverChannels(q, limit = 20)
            // A non-2xx response, a missing body and a thrown exception all return an empty list,
            // the same as no matches.
            if (response.isSuccessful) response.body()?.data?.channels ?: emptyList() else emptyList()
        } catch (_: Exception) { emptyList() }
    }

    fun addChannelSubscriber(channelId: String, userId: String) {
        scope.launch {
            _channelState.value = _channelState.value.copy(isAddSubscriberLoading = true)
            when (val result = withContext(Dispatchers.IO) {
                repository.addGroupMember(channelId, userId)
            }) {
                is ApiResult.Success -> {
                    _channelState.value = _channelState.value.copy(isAddSubscriberLoading = false)
                    // A full reload picks up the new member. The cached entry is shown first, so
                    // the old list is visible until the fetch completes.
                    loadChannelDetails(channelId)
                }
                is ApiResult.Error -> {
                    _channelState.value = _channelState.value.copy(isAddSubscriberLoading = false)
                }
            }
        }
    }

    fun clearChannelHistory(channelId: String) {
        scope.launch {
            when (val result = withContext(Dispatchers.IO) {
                repository.clearChatHistory(channelId)
            }) {
                is ApiResult.Success -> {}
                is ApiResult.Error -> {}
            }
        }
    }

    fun createChannel(name: String, description: String, inviteLink: String, isPublic: Boolean, avatarUrl: String) {
        scope.launch {
            // A fresh state clears any earlier createdChannelId or error.
            _createChannelState.value = CreateChannelState(isLoading = true)
            when (val result = withContext(Dispatchers.IO) {
                repository.createChannel(name, description, inviteLink, isPublic, avatarUrl)
            }) {
                is ApiResult.Success -> {
                    _createChannelState.value = CreateChannelState(isLoading = false, createdChannelId = result.data.channelId)
                    onRefreshChats()
                }
                is ApiResult.Error -> {
                    _createChannelState.value = CreateChannelState(isLoading = false, error = result.message)
                }
            }
        }
    }

    fun deleteComment(state: CommentsState, commentId: String) {
        scope.launch {
            when (val result = withContext(Dispatchers.IO) {
                repository.deleteComment(state.channelId, state.postId, commentId)
            }) {
                is ApiResult.Success -> {
                    // Filters the current list rather than the state passed in. The total is
                    // floored at 0, so a stale count of 0 stays 0.
                    _commentsState.value = _commentsState.value.copy(comments = _commentsState.value.comments.filter { it.id != commentId }, totalCount = (_commentsState.value.totalCount - 1).coerceAtLeast(0))
                    // The -1 is sent even if the comment was not in the loaded list.
                    onUpdateMessageCommentCount(state.postId, -1)
                }
                is ApiResult.Error -> {}
            }
        }
    }

}
