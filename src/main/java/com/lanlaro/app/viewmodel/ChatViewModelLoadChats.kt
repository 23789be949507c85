/*
 * Loads the chat list into _chatListState in three stages: loading flags, then a cache seed, then
 * a repository fetch merged by id with the rows already shown. On success, each server chat is
 * checked against readMarkers so locally read chats show zero unread, and the merged list is
 * sorted by latest activity. On error, a 401 with a dead refresh token and no stored refresh
 * source is debounced through _last401AtMs, and a second such 401 within 60 s emits on
 * _authFailedEvent. Every path sets initialLoadComplete. Every path except the two auth returns
 * ends by refreshing verified contacts and folders through the delegates.
 */
package com.lanlaro.app.viewmodel

import android.content.Context
import android.util.Log
import com.lanlaro.app.data.AccountVault
import com.lanlaro.app.data.api.ApiClient
import com.lanlaro.app.data.repository.ApiResult
import kotlinx.coroutines.flow.update
import com.lanlaro.app.data.repository.getCachedChatsInstant

/**
 * Chat list loading and refreshing.
 *
 * The key behaviours preserved here are:
 *   • instant cache-seed paints the list before the first network hit
 *   • per-id merge keeps rows already in the list and replaces them with
 *     the server's version where one exists
 *   • auth-failed terminal state emits on [ChatViewModel._authFailedEvent]
 */
internal suspend fun ChatViewModel.loadChats() {
    // Snapshot taken before this call writes anything, so it reflects what was on screen when the
    // load started.
    val hadChatsBeforeLoad = _chatListState.value.chats.isNotEmpty()
    // Show the full-screen spinner only on a first load with nothing on screen.
    val showFullLoadingSpinner = !hadChatsBeforeLoad && !_chatListState.value.initialLoadComplete
    // Clearing error here removes a stale failure message as soon as a retry starts, even if rows
    // are already shown.
    _chatListState.update { it.copy(isLoading = showFullLoadingSpinner, error = null) }
    // Seed the list from the local cache before the network call.
    val cached = repository.getCachedChatsInstant()
    if (cached.isNotEmpty()) {
        _chatListState.update { current ->
            ChatViewModel.diagChatListWrite("loadChats:cacheSeed", current.chats.size, cached.size, null)
            // The cache only fills an empty list; if rows are present when this update runs, they
            // are kept and only the flags change.
            if (current.chats.isNotEmpty()) {
                current.copy(isLoading = false, error = null, initialLoadComplete = true)
            } else {
                current.copy(
                    chats = cached,
                    isLoading = false,
                    error = null,
                    initialLoadComplete = true
                )
            }
        }
    }
    when (val result = repository.getChats()) {
        is ApiResult.Success -> {
            val chatsBeforeMerge = _chatListState.value.chats
            val serverChats = result.data
                .map { chat ->
                    val localReadId = readMarkers[chat.id]
                    val lastMessageId = chat.lastMessage?.messageId
                    if (localReadId != null && (lastMessageId == null || lastMessageId == localReadId)) {
                        chat.copy(unreadCount = 0)
                    } else {
                        // A newer message has arrived, so the marker is removed and cannot zero
                        // later counts.
                        if (localReadId != null) readMarkers.remove(chat.id)
                        chat
                    }
                }
            val fetchedList =
                if (chatsBeforeMerge.isEmpty()) {
                    serverChats
                } else {
                    val serverById = serverChats.associateBy { it.id }
                    // Shown rows take the server version where one exists, and rows absent from
                    // the server response are kept rather than removed.
                    val mergedExisting = chatsBeforeMerge.map { current -> serverById[current.id] ?: current }
                    val mergedExistingIds = chatsBeforeMerge.map { it.id }.toSet()
                    // Only ids not already shown are added; the sort key is lastMessage.sentAt, or
                    // createdAt when there is no last message, newest first.
                    val newOnesFromServer = serverChats.filter { it.id !in mergedExistingIds }
                    (newOnesFromServer + mergedExisting).sortedByDescending { it.lastMessage?.sentAt ?: it.createdAt }
                }

            // An empty server list while rows are shown only resets flags. Otherwise a fresh
            // ChatListState is built, so any fields not passed take their constructor defaults.
            _chatListState.update { current ->
                if (serverChats.isEmpty() && current.chats.isNotEmpty()) {
                    current.copy(isLoading = false, isRefreshing = false, error = null, initialLoadComplete = true)
                } else {
                    ChatViewModel.diagChatListWrite("loadChats:apiMerge", current.chats.size, fetchedList.size, serverChats.isEmpty())
                    ChatListState(
                        chats = fetchedList,
                        isLoading = false,
                        isRefreshing = false,
                        error = null,
                        initialLoadComplete = true
                    )
                }
            }
        }
        is ApiResult.Error -> {
            // A blank token is treated the same as no token.
            val activeRefreshToken = ApiClient.getRefreshToken()?.takeIf(String::isNotBlank)
            val hasPotentialRefreshSource =
                activeRefreshToken != null ||
                    (
                        appContext?.let { ctx ->
                            try {
                                // A stored refresh source exists only if there is no explicit
                                // logout, an active user id is set, and the vault account has both
                                // a non-blank access token and refresh token. Any exception counts
                                // as no source.
                                val sp = ctx.getSharedPreferences("mars_talk", Context.MODE_PRIVATE)
                                val activeId = sp.getString("active_user_id", null)
                                val explicitLogout = sp.getBoolean("explicit_logout", false)
                                if (explicitLogout || activeId.isNullOrBlank()) {
                                    false
                                } else {
                                    val account = AccountVault.getAccount(ctx, activeId)
                                    account?.access_token?.isNotBlank() == true &&
                                        !account.refresh_token.isNullOrBlank()
                                }
                            } catch (e: Exception) {
                                false
                            }
                        } == true
                    )
            val refreshTokenDead = ApiClient.isGenuineRefreshTokenDead()
            // A 401 with a dead refresh token and no stored refresh source only arms
            // a 60 s debounce; a second such 401 within that window ends the session.
            val is401 = result.code == 401
            if (is401 && refreshTokenDead && !hasPotentialRefreshSource) {
                val now = System.currentTimeMillis()
                // If _last401AtMs is 0 the difference is the full clock value, so the first 401
                // only arms. For example, a 401 at 10 000 ms followed by one at 40 000 ms gives 30
                // 000 and fails auth; one at 80 000 ms gives 70 000 and re-arms.
                val recentPrior = now - _last401AtMs
                if (recentPrior < 60_000L) {
                    // Resetting to 0 makes the next 401 start a new window instead of failing
                    // immediately.
                    _last401AtMs = 0L // reset the debounce
                    Log.w("ChatListDiag", "loadChats: AUTH-FAILED (2x genuine-dead 401) — emitting authFailed; chats=${_chatListState.value.chats.size} (logout/clear may follow)")
                    _chatListState.update { it.copy(isLoading = false, isRefreshing = false, error = null, initialLoadComplete = true) }
                    _authFailedEvent.tryEmit(Unit)
                    return
                } else {
                    _last401AtMs = now
                    _chatListState.update { it.copy(isLoading = false, isRefreshing = false, error = null, initialLoadComplete = true) }
                    // Both auth returns skip the contact and folder refresh below.
                    return
                }
            }
            // An error message is shown only when nothing is on screen, nothing was cached and the
            // code is not 5xx. For example, 404 with an empty list shows result.message, while 503
            // shows none.
            val isServerError = result.code in 500..599
            _chatListState.update {
                it.copy(
                    isLoading = false,
                    isRefreshing = false,
                    // Keep cached/current rows on server failures instead of
                    // replacing them with an error message.
                    error = if (isServerError || cached.isNotEmpty() || it.chats.isNotEmpty()) {
                        null
                    } else {
                        result.message
                    },
                    initialLoadComplete = true
                )
            }
        }
    }
    // Verified contacts and folders are refreshed on every load; the full
    // contact list only once.
    contactsDelegate.loadVerifiedContacts()
    folderDelegate.loadFolders()
    // The flag is set before the call, so the full contact load is attempted once even if it
    // throws.
    if (!contactsWarmedOnce) {
        contactsWarmedOnce = true
        contactsDelegate.loadContacts()
    }
}
