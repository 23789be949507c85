/*
 * Runs three separate searches: a quick search, an advanced search with paging and channel
 * discovery, and a search inside the current chat. Each search publishes an immutable state object
 * through a read-only StateFlow backed by a mutable flow that this class writes to. A query change
 * cancels that search's previous job. A query shorter than two characters resets the results, and
 * any other query launches a coroutine in the supplied scope that waits 300 ms before calling the
 * repository. Chat search reads getCurrentChat and getSelectedTopicId when each search starts.
 */
package com.lanlaro.app.viewmodel

import com.ai7talk.app.debug.R
import com.lanlaro.app.MarsApplication
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.UnifiedSearchData
import com.lanlaro.app.data.model.isFullPage
import com.lanlaro.app.data.repository.ApiResult
import com.lanlaro.app.data.repository.ChatRepository
import com.lanlaro.app.data.repository.searchChatMessages
import com.lanlaro.app.data.repository.searchMessages
import com.lanlaro.app.data.repository.unifiedSearch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 搜索相关逻辑
 */
class SearchDelegate(
    private val repository: ChatRepository,
    internal val scope: CoroutineScope,
    private val getCurrentChat: () -> Chat?,
    private val getSelectedTopicId: () -> String? = { null },
) {

    private val _searchState = MutableStateFlow(SearchState())
    val searchState: StateFlow<SearchState> = _searchState.asStateFlow()

    // Internal rather than private, so code elsewhere in the module can write this state directly.
    internal val _advancedSearchState = MutableStateFlow(AdvancedSearchState())
    val advancedSearchState: StateFlow<AdvancedSearchState> = _advancedSearchState.asStateFlow()

    internal val _inChatSearchState = MutableStateFlow(InChatSearchState())
    val inChatSearchState: StateFlow<InChatSearchState> = _inChatSearchState.asStateFlow()

    // Each field holds the latest launched coroutine for its search so the next change can cancel
    // it; loadMore and subscribe coroutines are not stored.
    private var searchJob: Job? = null
    private var advancedSearchJob: Job? = null
    internal var inChatSearchJob: Job? = null

    fun onSearchQueryChanged(query: String) {
        searchJob?.cancel()
        // The query is stored at once so the input shows the typed text, while results from the
        // previous search stay until the new ones arrive.
        _searchState.value = _searchState.value.copy(query = query)

        // A one-character query such as "a" replaces the whole state with a fresh one that keeps
        // only the query, dropping old results and any searching flag.
        if (query.length < 2) {
            _searchState.value = SearchState(query = query)
            return
        }

        searchJob = scope.launch {
            // This is the debounce: the next keystroke cancels searchJob during the delay, so only
            // a query left unchanged for 300 ms sends any request.
            delay(300) // debounce
            _searchState.value = _searchState.value.copy(isSearching = true)

            // The three requests run at the same time as children of this coroutine, so the total
            // wait is roughly the slowest of them.
            val usersDeferred = async { repository.searchUsers(query) }
            val messagesDeferred = async {
                // A thrown exception becomes an ApiResult.Error so await still yields a value; the
                // message is then discarded, because errors map to empty lists below.
                try {
                    repository.searchMessages(query = query, limit = 5)
                } catch (_: Exception) {
                    val ctx = MarsApplication.appContext
                    ApiResult.Error(ctx.getString(R.string.error_search_unavailable))
                }
            }
            val globalDeferred = async {
                try {
                    // 去掉 @ 前缀
                    val q = query.trimStart('@')
                    repository.unifiedSearch(query = q, limit = 10, offset = 0)
                } catch (_: Exception) {
                    val ctx = MarsApplication.appContext
                    ApiResult.Error(ctx.getString(R.string.error_search_unavailable))
                }
            }

            val usersResult = usersDeferred.await()
            val messagesResult = messagesDeferred.await()
            val globalResult = globalDeferred.await()

            // A failed source only leaves its own section empty; the other sections still show
            // their results.
            val userResults = when (usersResult) {
                is ApiResult.Success -> usersResult.data
                is ApiResult.Error -> emptyList()
            }
            val messageResults = when (messagesResult) {
                is ApiResult.Success -> messagesResult.data
                is ApiResult.Error -> emptyList()
            }
            val globalChatResults = when (globalResult) {
                is ApiResult.Success -> {
                    val data = globalResult.data
                    val chats = data.chats
                    // Channels are turned into Chat entries, with subscriberCount as memberCount,
                    // so they share one list with chats; channels come first.
                    val channels = data.channels.map { discover ->
                        Chat(
                            id = discover.channelId,
                            name = discover.name,
                            type = discover.type,
                            avatarUrl = discover.avatarUrl,
                            memberCount = discover.subscriberCount,
                        )
                    }
                    channels + chats
                }

                is ApiResult.Error -> emptyList()
            }

            _searchState.value = _searchState.value.copy(
                isSearching = false,
                userResults = userResults,
                messageResults = messageResults,
                globalChatResults = globalChatResults,
            )
        }
    }

    // Cancels any pending debounce or request and resets every field, including the query.
    fun clearSearch() {
        searchJob?.cancel()
        _searchState.value = SearchState()
    }

    // ═══════════════════════════════════════════
    // 高级搜索
    // ═══════════════════════════════════════════

    fun onAdvancedSearchQueryChanged(query: String) {
        advancedSearchJob?.cancel()
        _advancedSearchState.value = _advancedSearchState.value.copy(query = query)
        if (query.length < 2) {
            _advancedSearchState.value = AdvancedSearchState(query = query)
            return
        }
        advancedSearchJob = scope.launch {
            delay(300)
            _advancedSearchState.value = _advancedSearchState.value.copy(isSearching = true)

            // 统一搜索与发现频道列表并行
            val unifiedDeferred = async {
                // Unlike the quick search, the query goes to the unified search unchanged, with a
                // page size of 30 and offset 0.
                repository.unifiedSearch(query, 30, 0)
            }
            val discoverDeferred = async {
                try {
                    // Any non-successful response, null part of the body, or thrown exception
                    // yields an empty list, so discovery alone never produces an error state.
                    val resp = ApiClient.chatApi.discoverChannels(query.trimStart('@'), 30)
                    if (resp.isSuccessful && resp.body()?.data?.channels != null) {
                        resp.body()!!.data!!.channels!!
                    } else {
                        emptyList()
                    }
                } catch (_: Exception) {
                    emptyList()
                }
            }

            val apiResult = unifiedDeferred.await()
            val discoverResults = discoverDeferred.await()

            when (apiResult) {
                is ApiResult.Success -> {
                    val d = apiResult.data as UnifiedSearchData
                    // distinctBy keeps the first occurrence, so when both lists contain the same
                    // channelId, the unified search's entry wins over the discovered one.
                    val mergedChannels = (d.channels + discoverResults)
                        .distinctBy { it.channelId }
                    // searchOffset 30 is where the next page starts; canLoadMore depends on
                    // whether this 30-item page counts as full.
                    _advancedSearchState.value = _advancedSearchState.value.copy(
                        isSearching = false,
                        hasSearched = true,
                        error = null,
                        chatResults = d.chats,
                        userResults = d.users,
                        messageResults = d.messages,
                        discoverChannels = mergedChannels,
                        searchOffset = 30,
                        isLoadingMore = false,
                        canLoadMore = d.isFullPage(30),
                    )
                }

                is ApiResult.Error -> _advancedSearchState.value =
                    _advancedSearchState.value.copy(
                        isSearching = false,
                        hasSearched = true,
                        discoverChannels = discoverResults,
                        error = if (discoverResults.isNotEmpty()) null else apiResult.message,
                        errorType = if (discoverResults.isNotEmpty()) null else when {
                            // The error type is chosen by case-insensitive substring checks on the
                            // message; "x-encrypted header missing" gives TRANSPORT_RETRY, and any
                            // other message gives NETWORK when code is 0, otherwise UNKNOWN. Both
                            // error and errorType are cleared when discovery returned any
                            // channels.
                            apiResult.message.contains("Transport encryption", ignoreCase = true) ||
                                apiResult.message.contains("X-Encrypted", ignoreCase = true) ||
                                apiResult.message.contains("TRANSPORT_REQUIRED", ignoreCase = true) ||
                                apiResult.message.contains("TRANSPORT_HMAC", ignoreCase = true) ||
                                apiResult.message.contains("TRANSPORT_REPLAY", ignoreCase = true) -> "TRANSPORT_RETRY"
                            apiResult.code == 0 -> "NETWORK"
                            else -> "UNKNOWN"
                        }
                    )
            }
        }
    }

    fun loadMoreAdvancedSearch() {
        val cur = _advancedSearchState.value
        // Blocks overlapping page loads, loading after a short page, and paging with no query.
        if (cur.isLoadingMore || !cur.canLoadMore || cur.query.isBlank()) return
        _advancedSearchState.value = _advancedSearchState.value.copy(isLoadingMore = true)
        scope.launch {
            // Uses the snapshot's query and offset, so the first load requests offset 30, the next
            // 60, and so on.
            val result = repository.unifiedSearch(query = cur.query, limit = 30, offset = cur.searchOffset)
            when (result) {
                is ApiResult.Success -> {
                    val d = result.data as UnifiedSearchData
                    val snap = _advancedSearchState.value
                    // The current value is read again after the request, and the page is dropped
                    // if the query changed while it was loading.
                    if (snap.query != cur.query) return@launch
                    _advancedSearchState.value = snap.copy(
                        isLoadingMore = false,
                        chatResults = snap.chatResults + d.chats,
                        userResults = snap.userResults + d.users,
                        messageResults = snap.messageResults + d.messages,
                        discoverChannels = (snap.discoverChannels + d.channels).distinctBy { it.channelId },
                        searchOffset = snap.searchOffset + 30,
                        canLoadMore = d.isFullPage(30),
                    )
                }
                is ApiResult.Error -> _advancedSearchState.value =
                    _advancedSearchState.value.copy(isLoadingMore = false, canLoadMore = false)
            }
        }
    }

    fun clearAdvancedSearch() {
        advancedSearchJob?.cancel()
        _advancedSearchState.value = AdvancedSearchState()
    }

    // The local channel entry is updated only after a successful response, adding one subscriber
    // and marking it subscribed; failures and exceptions leave the state unchanged.
    fun subscribeToDiscoveredChannel(channelId: String) {
        scope.launch {
            try {
                val resp = ApiClient.chatApi.subscribeToChannel(channelId)
                if (resp.isSuccessful) {
                    _advancedSearchState.value = _advancedSearchState.value.copy(
                        discoverChannels = _advancedSearchState.value.discoverChannels.map {
                            if (it.channelId == channelId) it.copy(subscriberCount = it.subscriberCount + 1, isSubscribed = true) else it
                        }
                    )
                }
            } catch (_: Exception) {}
        }
    }

    // ═══════════════════════════════════════════
    // 会话内搜索
    // ═══════════════════════════════════════════

    fun openInChatSearch() {
        // Without a current chat nothing happens; otherwise any previous query, filters and
        // results are replaced by a fresh active state.
        val chat = getCurrentChat() ?: return
        _inChatSearchState.value = InChatSearchState(isActive = true)
        scope.launch {
            val membersResult = repository.getGroupMembers(chat.id)
            // If the member request fails, members keeps the fresh state's default.
            if (membersResult is ApiResult.Success) {
                _inChatSearchState.value = _inChatSearchState.value.copy(members = membersResult.data)
            }
        }
    }

    // Resets to the default state, which also clears isActive and the filters.
    fun closeInGroupSearch() {
        inChatSearchJob?.cancel()
        _inChatSearchState.value = InChatSearchState()
    }

    fun updateInGroupSearchQuery(query: String) {
        _inChatSearchState.value = _inChatSearchState.value.copy(query = query)
        // Every edit triggers executeInChatSearch, which handles short queries and the debounce
        // itself.
        executeInChatSearch()
    }

    fun updateInGroupSearchDateFilter(date: String) {
        _inChatSearchState.value = _inChatSearchState.value.copy(filterDate = date)
        // A filter change is only stored while the query is under two characters; it takes effect
        // when a later query triggers a search.
        if (_inChatSearchState.value.query.length >= 2) executeInChatSearch()
    }

    fun updateInGroupSearchSenderFilter(senderId: String) {
        _inChatSearchState.value = _inChatSearchState.value.copy(filterSenderId = senderId)
        if (_inChatSearchState.value.query.length >= 2) executeInChatSearch()
    }

    fun executeInChatSearch() {
        inChatSearchJob?.cancel()
        val currentState = _inChatSearchState.value
        val query = currentState.query
        // currentIndex -1 means no result is selected, and the navigation methods treat an empty
        // list as a no-op.
        if (query.length < 2) {
            _inChatSearchState.value = currentState.copy(
                results = emptyList(), totalResults = 0, currentIndex = -1, isSearching = false,
            )
            return
        }
        // The chat and topic are read now, before the delay, and the search does nothing if no
        // chat is open.
        val chatId = getCurrentChat()?.id ?: return
        val topicId = getSelectedTopicId()
        inChatSearchJob = scope.launch {
            delay(300)
            _inChatSearchState.value = _inChatSearchState.value.copy(isSearching = true)

            // Filters are applied on the client to this single page requested with limit 50, so
            // totalResults counts only the matches within that page.
            val result = repository.searchChatMessages(chatId, query, topicId = topicId, limit = 50)
            when (result) {
                is ApiResult.Success -> {
                    var filteredResults = result.data
                    // Filters are read from the state after the request, so a filter changed
                    // during the request is still applied.
                    val filterDate = _inChatSearchState.value.filterDate
                    if (filterDate.isNotBlank()) {
                        // The date filter is a prefix match on the createdAt string, so it keeps
                        // messages whose createdAt begins with exactly the filterDate text.
                        filteredResults = filteredResults.filter { it.createdAt.startsWith(filterDate) }
                    }
                    val filterSenderId = _inChatSearchState.value.filterSenderId
                    if (filterSenderId.isNotBlank()) {
                        filteredResults = filteredResults.filter { it.senderId == filterSenderId }
                    }
                    _inChatSearchState.value = _inChatSearchState.value.copy(
                        isSearching = false,
                        results = filteredResults,
                        totalResults = filteredResults.size,
                        currentIndex = if (filteredResults.isNotEmpty()) 0 else -1,
                    )
                }
                is ApiResult.Error -> {
                    _inChatSearchState.value = _inChatSearchState.value.copy(isSearching = false, results = emptyList(), totalResults = 0, currentIndex = -1)
                }
            }
        }
    }

    fun nextSearchResult() {
        val state = _inChatSearchState.value
        if (state.results.isEmpty()) return
        // Moves forward with wrap-around: with 3 results, index 2 goes to 0.
        _inChatSearchState.value = state.copy(currentIndex = (state.currentIndex + 1) % state.results.size)
    }

    fun previousSearchResult() {
        val state = _inChatSearchState.value
        if (state.results.isEmpty()) return
        // Moves back with wrap-around: an index of 0 or -1 goes to the last result, so with 3
        // results, 0 becomes 2.
        val newIndex = if (state.currentIndex <= 0) state.results.size - 1 else state.currentIndex - 1
        _inChatSearchState.value = state.copy(currentIndex = newIndex)
    }
}
