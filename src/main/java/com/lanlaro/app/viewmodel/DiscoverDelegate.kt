/*
 * Keeps one discover-screen state that several calls read and update: loadDiscover refreshes the
 * popular row and the first page in a job it tracks, loadMoreDiscover appends pages, and
 * joinDiscoverChat marks a joined chat. Each write copies the current _discoverState value, so
 * fields set elsewhere while a request runs are kept. The caller sets the query in the state and
 * raises isLoadingMore and joiningId before calling. The functions here only clear those flags.
 */
package com.lanlaro.app.viewmodel

import android.util.Log
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.DiscoverChatItem
import com.lanlaro.app.ui.screens.DiscoverScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// Discover-feed subsystem: the discover list state, search debounce, pagination, and joining a
// chat from the feed. It runs on the injected coroutine scope and calls the injected callback to
// refresh the main chat list. It reads/writes only its own discoverSearchJob and _discoverState.
class DiscoverDelegate(
    repository: com.lanlaro.app.data.repository.ChatRepository,
    internal val scope: CoroutineScope,
    private val onRefreshChats: () -> Unit,
) {
    /**
     * Holds only the job started by loadDiscover. Starting or clearing the feed cancels it, so a
     * stale response cannot overwrite newer results.
     */
    internal var discoverSearchJob: Job? = null
    internal val _discoverState = MutableStateFlow(DiscoverScreenState())
    val discoverState: StateFlow<DiscoverScreenState> = _discoverState.asStateFlow()

    /**
     * Cancels first so an in-flight load cannot write results back after the reset.
     */
    fun clearDiscoverState() {
        discoverSearchJob?.cancel()
        _discoverState.value = DiscoverScreenState()
    }

    fun loadDiscover() {
        // The request is built from this snapshot. Query, topic or sort changes made after this
        // point are only used by a later call.
        val state = _discoverState.value
        _discoverState.value = state.copy(isLoading = true, error = null)
        discoverSearchJob?.cancel()
        discoverSearchJob = scope.launch {
            try {
                // Popular row
                val popularResp = ApiClient.chatApi.discoverChats(sort = "popular", limit = 5)
                // If the popular call fails, featured becomes empty but the main list still loads.
                // If it throws, the catch below skips the main list as well.
                val popular = if (popularResp.isSuccessful) popularResp.body()?.data?.items ?: emptyList() else emptyList()
                // Main list: current query, sort + topic
                val response =
                    ApiClient.chatApi.discoverChats(
                        query = state.query.takeIf { it.isNotBlank() },
                        topic = state.topic.takeIf { it.isNotBlank() },
                        sort = state.sort,
                        limit = 20,
                    )
                if (response.isSuccessful) {
                    val data = response.body()?.data
                    _discoverState.value =
                        _discoverState.value.copy(
                            isLoading = false,
                            items = data?.items ?: emptyList(),
                            featured = popular,
                            totalCount = data?.totalCount ?: 0,
                            error = null,
                        )
                } else {
                    _discoverState.value = _discoverState.value.copy(isLoading = false, error = "Failed to load")
                }
            } catch (e: kotlinx.coroutines.CancellationException) {
                // Rethrown so a load cancelled by a newer search ends quietly instead of showing
                // an error.
                throw e
            } catch (e: Exception) {
                _discoverState.value = _discoverState.value.copy(isLoading = false, error = e.message ?: "Network error")
            }
        }
    }

    /**
     * The result is built from the passed state, not the current value. For example, with 20 items
     * the request uses offset 20 and appends to those 20.
     */
    suspend fun loadMoreDiscover(state: DiscoverScreenState) {
        try {
            val response =
                ApiClient.chatApi.discoverChats(
                    query = state.query.takeIf { it.isNotBlank() },
                    topic = state.topic.takeIf { it.isNotBlank() },
                    sort = state.sort,
                    limit = 20,
                    offset = state.items.size,
                )
            if (response.isSuccessful) {
                val data = response.body()?.data
                _discoverState.value =
                    _discoverState.value.copy(
                        isLoadingMore = false,
                        items = (state.items + (data?.items ?: emptyList())).distinctBy { it.chatId },
                        totalCount = data?.totalCount ?: state.totalCount,
                    )
            } else {
                _discoverState.value = _discoverState.value.copy(isLoadingMore = false)
            }
        } catch (_: Exception) {
            // Failures only end the spinner. The existing items stay and no error is set.
            _discoverState.value = _discoverState.value.copy(isLoadingMore = false)
        }
    }

    /**
     * The query argument only chooses the wait. The search itself uses the query already in the
     * state. The delay runs in the caller's coroutine, so a pending search is dropped only if that
     * coroutine is cancelled.
     */
    suspend fun onDiscoverQueryChanged(query: String) {
        // Debounce: wait 300ms before searching, no wait for a blank query
        kotlinx.coroutines.delay(if (query.isBlank()) 0L else 300L)
        loadDiscover()
    }

    suspend fun joinDiscoverChat(item: DiscoverChatItem) {
        try {
            val response =
                if (item.type == "channel") {
                    ApiClient.chatApi.subscribeToChannel(item.chatId)
                } else {
                    // Group: add self as member
                    val myId = ApiClient.getUserId()
                    // Without a user id no request is made. joiningId is cleared so the button
                    // stops waiting.
                    if (myId == null) {
                        _discoverState.value = _discoverState.value.copy(joiningId = null)
                        return
                    }
                    ApiClient.chatApi.addGroupMember(
                        item.chatId,
                        com.lanlaro.app.data.model.AddMemberRequest(myId),
                    )
                }
            if (response.isSuccessful) {
                // Update local state to show joined
                val markJoined: (DiscoverChatItem) -> DiscoverChatItem = {
                    if (it.chatId ==
                        item.chatId
                    ) {
                        it.copy(
                            isMember = true,
                            memberCount = it.memberCount + 1,
                        )
                    } else {
                        it
                    }
                }
                _discoverState.value =
                    _discoverState.value.copy(
                        items = _discoverState.value.items.map(markJoined),
                        featured = _discoverState.value.featured.map(markJoined),
                        joiningId = null,
                    )
                // Refresh the main chat list
                onRefreshChats()
            } else {
                // A failed join is only logged. The state gets no error and the item stays
                // unjoined.
                Log.w("DiscoverDelegate", "join failed: HTTP ${response.code()}")
                _discoverState.value = _discoverState.value.copy(joiningId = null)
            }
        } catch (e: Exception) {
            Log.w("DiscoverDelegate", "join exception", e)
            _discoverState.value = _discoverState.value.copy(joiningId = null)
        }
    }
}
