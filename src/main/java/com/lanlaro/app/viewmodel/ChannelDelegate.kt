/*
 * Holds channel-screen UI state in four StateFlows and runs channel operations as coroutines on
 * the supplied scope, writing each result back into those flows. Loading details shows whatever is
 * already known first: a per-channel cache entry, or else a chat record. It then fetches from the
 * repository with retries, followed by subscribers and the first media page, and refreshes the
 * cache after each step. Successful membership changes reload details, channel creation reports
 * through createChannelState and calls onRefreshChats, and comment deletion edits the local list
 * and reports a count change through onUpdateMessageCommentCount.
 */
package com.lanlaro.app.viewmodel

import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.ChannelDetails
import com.lanlaro.app.data.model.ChannelSubscriber
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.MediaItem
import com.lanlaro.app.data.model.DiscoverChannel
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lanlaro.app.data.repository.clearChatHistory
import com.lanlaro.app.data.repository.createChannel
import com.lanlaro.app.data.repository.deleteComment
import com.lanlaro.app.data.repository.getChannelDetails
import com.lanlaro.app.data.repository.changeSubscriberRole
import com.lanlaro.app.data.repository.generateInviteLink
import com.lanlaro.app.data.repository.getCachedChat
import com.lanlaro.app.data.repository.getChannelSubscribers
import com.lanlaro.app.data.repository.getChatMedia
import com.lanlaro.app.data.repository.updateChannel

/**
 * The two callbacks let the owner react outside this class: onRefreshChats runs after a channel is
 * created, and onUpdateMessageCommentCount receives a post id and a signed count change after a
 * comment is removed.
 */
class ChannelDelegate(
    internal val repository: ChatRepository,
    internal val scope: CoroutineScope,
    internal val onRefreshChats: () -> Unit,
    internal val onUpdateMessageCommentCount: (postId: String, delta: Int) -> Unit,
) {

    /**
     * Each mutable flow is internal, so code elsewhere in the module can write it, while the
     * public property exposes only a read-only view; every update here replaces the whole value
     * through copy.
     */
    internal val _channelState = MutableStateFlow(ChannelState())
    val channelState: StateFlow<ChannelState> = _channelState.asStateFlow()

    internal val _createChannelState = MutableStateFlow(CreateChannelState())
    val createChannelState: StateFlow<CreateChannelState> = _createChannelState.asStateFlow()

    internal val _commentsState = MutableStateFlow(CommentsState())
    val commentsState: StateFlow<CommentsState> = _commentsState.asStateFlow()

    internal val _popularChannels = MutableStateFlow<List<DiscoverChannel>>(emptyList())
    val popularChannels: StateFlow<List<DiscoverChannel>> = _popularChannels.asStateFlow()

    /**
     * Snapshot of everything needed to redraw the channel screen at once, so a revisit can skip
     * the spinner.
     */
    private data class ChannelCacheEntry(
        val details: ChannelDetails,
        val subscribers: List<ChannelSubscriber>,
        val media: List<MediaItem>,
        val mediaTotal: Int,
        val autoDeleteSeconds: Int,
    )

    /**
     * Keyed by channel id and kept for the life of this object; the code here only adds or
     * overwrites entries.
     */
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

    /**
     * Changes the member's role to the literal "subscriber"; on success the whole details screen
     * is reloaded, and on failure nothing changes.
     */
    fun demoteChannelSubscriber(channelId: String, userId: String) {
        scope.launch {
            val result = repository.changeSubscriberRole(channelId, userId, "subscriber")
            if (result is ApiResult.Success) loadChannelDetails(channelId)
        }
    }

    fun editChannel(channelId: String, name: String, description: String?, username: String?) {
        scope.launch {
            // isEditing is raised and any earlier edit error cleared before the request, so the UI
            // shows progress and not a stale message.
            _channelState.value = _channelState.value.copy(isEditing = true, editError = null)
            val result = repository.updateChannel(
                channelId = channelId,
                name = name,
                description = description,
                username = username
            )

            // On success the server's returned details replace the shown ones; on error only the
            // message is stored; any other ApiResult variant leaves the state as it is.
            when (result) {
                is ApiResult.Success -> {
                    _channelState.value = _channelState.value.copy(isEditing = false, editError = null, details = result.data)
                }
                is ApiResult.Error -> {
                    _channelState.value = _channelState.value.copy(isEditing = false, editError = result.message)
                }
                else -> {}
            }
        }
    }

    fun generateChannelInviteLink(channelId: String) {
        scope.launch {
            // On error only the loading flag drops, so any invite link shown before stays on
            // screen.
            _channelState.value = _channelState.value.copy(inviteLinkLoading = true)
            val result = repository.generateInviteLink(channelId)
            when (result) {
                is ApiResult.Success -> _channelState.value = _channelState.value.copy(inviteLinkLoading = false, inviteLink = result.data)
                is ApiResult.Error -> _channelState.value = _channelState.value.copy(inviteLinkLoading = false)
                else -> {}
            }
        }
    }

    /**
     * seedChat lets a caller supply a chat it already holds, so the screen can render before the
     * network answers; it is used only when the cache has no entry.
     */
    fun loadChannelDetails(channelId: String, seedChat: Chat? = null) {
        scope.launch {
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
                // With no seed, the repository's cached chat is tried; its fields fill a partial
                // ChannelDetails, with a null invite link becoming an empty string.
                val base = seedChat ?: repository.getCachedChat(channelId)
                if (base != null) {
                    ChannelState(
                        details = ChannelDetails(
                            channelId = base.id,
                            type = base.type,
                            name = base.name,
                            avatarUrl = base.avatarUrl,
                            inviteLink = base.inviteLink ?: "",
                            creatorId = base.creatorId,
                            subscriberCount = base.memberCount
                        ),
                        isLoading = false,
                        autoDeleteSeconds = base.autoDeleteSeconds
                    )
                } else {
                    // Nothing is known about this channel, so the screen starts in the loading
                    // state with empty details.
                    ChannelState(isLoading = true)
                }
            }
            // Published before any network call, so cached or seeded data appears at once.
            _channelState.value = state

            var result = repository.getChannelDetails(channelId)
            // Retry failed fetches with increasing delays while nothing is shown yet; a 404 is final
            val retryDelaysMs = longArrayOf(250L, 500L, 800L, 1_200L, 1_800L, 2_500L)
            var retryIndex = 0
            // Retries stop at the first success, on a 404, once details are on screen, or after
            // the sixth delay; the worst case is seven requests spread over
            // 250+500+800+1200+1800+2500 = 7050 ms.
            while (
                result is ApiResult.Error &&
                (result as ApiResult.Error).code != 404 &&
                _channelState.value.details == null &&
                retryIndex < retryDelaysMs.size
            ) {
                delay(retryDelaysMs[retryIndex])
                result = repository.getChannelDetails(channelId)
                retryIndex++
            }

            if (result is ApiResult.Success) {
                // Fresh details replace cached or seeded ones and clear any earlier error before
                // the entry is re-cached.
                _channelState.value = _channelState.value.copy(details = result.data, isLoading = false, error = null)
                cacheChannel(channelId, _channelState.value)
                // Subscribers load in their own coroutine, so that request runs alongside the
                // media fetch below.
                loadChannelSubscribers(channelId)
                // Only the first 6 media items are fetched for the preview; mediaTotal keeps the
                // full count from the server.
                val mediaResult = repository.mediaRepo.getChatMedia(channelId, 6)
                if (mediaResult is ApiResult.Success) {
                    _channelState.value = _channelState.value.copy(media = mediaResult.data.media, mediaTotal = mediaResult.data.total)
                    cacheChannel(channelId, _channelState.value)
                }
            } else if (result is ApiResult.Error) {
                // With nothing to show, the state is rebuilt to hold only the error message.
                if (_channelState.value.details == null) {
                    _channelState.value = ChannelState(error = result.message)
                } else {
                    // Details from the cache or seed stay visible and only the spinner stops, so a
                    // failed refresh does not blank the screen.
                    _channelState.value = _channelState.value.copy(isLoading = false)
                }
            }
        }
    }

    fun loadChannelSubscribers(channelId: String) {
        scope.launch {
            // Fetches the first 50 subscribers from offset 0; on failure the current list is kept.
            val result = repository.getChannelSubscribers(channelId, 50, 0)
            if (result is ApiResult.Success) {
                _channelState.value = _channelState.value.copy(subscribers = result.data)
                cacheChannel(channelId, _channelState.value)
            }
        }
    }

    suspend fun searchPublicChannels(query: String): List<DiscoverChannel> {
        // Surrounding spaces and leading @ signs are removed, so " @ab " searches for "ab", while
        // "@a" leaves "a" and returns an empty list without a request.
        val q = query.trim().trimStart('@')
        if (q.length < 2) return emptyList()
        return try {
            // Queries the API client directly for at most 20 matches; a non-success response or a
            // missing body yields an empty list.
            val response = ApiClient.chatApi.discoverChannels(q, limit = 20)
            if (response.isSuccessful) response.body()?.data?.channels ?: emptyList() else emptyList()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (_: Exception) { emptyList() }
    }

    fun addChannelSubscriber(channelId: String, userId: String) {
        scope.launch {
            // The add goes through the repository's group-member call on the IO dispatcher; on
            // success details reload so counts and lists refresh.
            _channelState.value = _channelState.value.copy(isAddingSubscriber = true)
            when (val result = withContext(Dispatchers.IO) {
                repository.addGroupMember(channelId, userId)
            }) {
                is ApiResult.Success -> {
                    _channelState.value = _channelState.value.copy(isAddingSubscriber = false)
                    loadChannelDetails(channelId)
                }
                is ApiResult.Error -> {
                    _channelState.value = _channelState.value.copy(isAddingSubscriber = false)
                }
            }
        }
    }

    /**
     * Success changes nothing here; a failure puts its message into the channel state's error
     * field.
     */
    fun clearChannelHistory(channelId: String) {
        scope.launch {
            when (val result = withContext(Dispatchers.IO) {
                repository.clearChatHistory(channelId)
            }) {
                is ApiResult.Success -> {}
                is ApiResult.Error -> {
                    _channelState.value = _channelState.value.copy(error = result.message)
                }
            }
        }
    }

    fun createChannel(name: String, description: String, inviteLink: String, isPublic: Boolean, avatarUrl: String) {
        scope.launch {
            // Each stage builds a new CreateChannelState from positional arguments: here loading
            // is on, with no channel id and no error.
            _createChannelState.value = CreateChannelState(true, null, null, 6)
            when (val result = withContext(Dispatchers.IO) {
                repository.createChannel(name, description, inviteLink, isPublic, avatarUrl)
            }) {
                is ApiResult.Success -> {
                    // The new channel's id is kept so the UI can open it, and the chat list is
                    // refreshed to include it.
                    _createChannelState.value = CreateChannelState(false, result.data.channelId, null, 4)
                    onRefreshChats()
                }
                is ApiResult.Error -> {
                    _createChannelState.value = CreateChannelState(false, null, result.message, 2)
                }
            }
        }
    }

    /**
     * Channel and post ids come from the passed state, but the list edit is applied to the current
     * comments flow value.
     */
    fun deleteComment(state: CommentsState, commentId: String) {
        scope.launch {
            when (val result = withContext(Dispatchers.IO) {
                repository.deleteComment(state.channelId, state.postId, commentId)
            }) {
                is ApiResult.Success -> {
                    // The deleted comment is filtered out, and the total is floored at zero, so a
                    // total of 1 becomes 0 and a total of 0 stays 0.
                    _commentsState.value = _commentsState.value.copy(comments = _commentsState.value.comments.filter { it.id != commentId }, totalCount = (_commentsState.value.totalCount - 1).coerceAtLeast(0))
                    // Tells the owner to lower this post's comment count by one outside the sheet.
                    onUpdateMessageCommentCount(state.postId, -1)
                }
                is ApiResult.Error -> {}
            }
        }
    }

    // ── Entry points: each starts the body of the same job (in its own file) in [scope] ──
    fun openComments(channelId: String, postId: String) {
        // The sheet opens on this post at once and shows a spinner until the first page arrives.
        _commentsState.value = CommentsState(isOpen = true, postId = postId, channelId = channelId, isLoading = true)
        // The first page is fetched in the scope after the sheet is already visible.
        scope.launch { loadComments(channelId, postId) }
    }
    /**
     * The state is read before launching, so the comment goes to the post that was open when the
     * call was made.
     */
    fun sendComment(content: String) { val state = _commentsState.value; scope.launch { sendComment(state, content) } }
    /**
     * Uses whatever comments state is current at the moment of the call.
     */
    fun deleteComment(commentId: String) = deleteComment(_commentsState.value, commentId)
    /**
     * Each of these entry points returns at once and starts its body in the scope, so callers
     * never wait for completion or see a result.
     */
    fun loadPopularChannels() { scope.launch { loadPopularChannelsBody() } }
    fun loadContactsForChannelInfo() { scope.launch { loadContactsForChannelInfoBody() } }
    fun promoteChannelSubscriber(channelId: String, userId: String) { scope.launch { promoteChannelSubscriberBody(channelId, userId) } }
    fun removeChannelSubscriber(channelId: String, userId: String) { scope.launch { removeChannelSubscriberBody(channelId, userId) } }
    fun revokeChannelInviteLink(channelId: String) { scope.launch { revokeChannelInviteLinkBody(channelId) } }
    fun updateChannelAutoDelete(channelId: String, seconds: Int) { scope.launch { updateChannelAutoDeleteBody(channelId, seconds) } }
    fun subscribeToChannel(channelId: String) { scope.launch { subscribeToChannelBody(channelId) } }
    fun unsubscribeFromChannel(channelId: String) { scope.launch { unsubscribeFromChannelBody(channelId) } }
}
