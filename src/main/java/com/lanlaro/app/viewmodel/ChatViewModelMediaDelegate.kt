/*
 * Routes small UI callbacks into ChatViewModel and its delegates, with an integer classId choosing
 * which action an instance performs. The untyped invoke casts its argument by classId:
 * DisposableEffectScope ids build a SocialRoutesDisposable, a few ids take a state object, and
 * every other id is treated as a String and forwarded to invoke(String). Most String actions
 * either write a copied state into a MutableStateFlow or launch a coroutine in a delegate's scope.
 * ChatViewModelDraftDelegate does the same for callbacks with no argument, returning whatever
 * value or result its id selects.
 */
package com.lanlaro.app.viewmodel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.DiscoverChatItem
import com.lanlaro.app.ui.navigation.routes.SocialRoutesDisposable
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Instances hold only model and classId. An argument of the wrong type for the id fails its cast
 * with ClassCastException.
 */
class ChatViewModelMediaDelegate(val model: ChatViewModel, val classId: Int) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (classId) {
        0 -> {
            val r = p1 as ChatDetailState
            model._chatDetailState.value = r
            return Unit
        }
        3 -> {
            val s = p1 as DisposableEffectScope
            // The scope itself is unused, and the second constructor argument picks which
            // disposable is built: ids 10, 3, 16, 21 and 22 map to 0 through 4.
            return SocialRoutesDisposable(model, 1)
        }
        5 -> {
            // The active folder may be cleared with null
            model.folderDelegate._activeFolderId.value = p1 as String?
            return Unit
        }
        10 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesDisposable(model, 0)
        }
        12 -> {
            val r = p1 as SearchFilter
            val state = model.searchDelegate._advancedSearchState
            state.value = state.value.copy(filter = r)
            return Unit
        }
        16 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesDisposable(model, 2)
        }
        20 -> {
            val r = p1 as DiscoverChatItem
            val state = model.discoverDelegate._discoverState
            // A non-null joiningId means a join is already under way, so repeated taps are
            // ignored. joiningId is set before launching, so a second call that arrives before the
            // coroutine runs is also rejected.
            if (state.value.joiningId != null) return Unit
            state.value = state.value.copy(joiningId = r.chatId)
            model.discoverDelegate.scope.launch {
                            model.discoverDelegate.joinDiscoverChat(
                                    r
                            )
            }
            return Unit
        }
        21 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesDisposable(model, 3)
        }
        22 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesDisposable(model, 4)
        }
        else -> {
            // Any id not handled above, including 1 and 23, lands here, so p1 must be a String for
            // those ids.
            invoke(p1 as String)
            return Unit
        }
    }
  }
  /**
   * Id 5 is normally handled by the untyped invoke, which accepts null; this overload's branch for
   * it is reached only when invoke(String) is called directly.
   */
  fun invoke(s: String) {
    when (classId) {
        1 -> {
            model.deleteChat(s)
        }
        2 -> {
            model.viewModelScope.launch { model.markChatReadFromList(s) }
        }
        4 -> {
            model.leaveGroup(s)
        }
        5 -> {
            model.folderDelegate._activeFolderId.value = s
        }
        6 -> {
            model.folderDelegate.deleteFolderById(s)
        }
        7 -> {
            model.viewModelScope.launch { terminateSession(model, s) }
        }
        8 -> {
            val delegate = model.settingsDelegate
            delegate.deleteStatus(s)
        }
        9 -> {
            val delegate = model.settingsDelegate
            delegate.recordStatusView(s)
        }
        11 -> {
            model.onAdvancedSearchQueryChanged(s)
        }
        13 -> {
            model.searchDelegate.subscribeToDiscoveredChannel(s)
        }
        14 -> {
            // Drop the message from the local list and cancel its local schedule
            val state = model.messageDelegate._scheduledMessagesState
            val old = state.value
            val newList = old.messages.filter { it.messageId != s }
            state.value = old.copy(messages = newList)
            val context = model.messageDelegate.getAppContext()
            if (context != null) {
                // Without an app context the notification cancel is skipped, but the list removal
                // and the server call still happen.
                NotificationScheduler.cancel(context, s)
            }
            // The list already lacks the message before this coroutine runs, so the UI updates at
            // once regardless of the server outcome.
            model.messageDelegate.scope.launch { model.messageDelegate.cancelScheduledMessageBody(s) }
        }
        15 -> {
            // Drop the message from the local list and cancel its local schedule
            val state = model.messageDelegate._scheduledMessagesState
            val old = state.value
            val newList = old.messages.filter { it.messageId != s }
            state.value = old.copy(messages = newList)
            val context = model.messageDelegate.getAppContext()
            if (context != null) {
                NotificationScheduler.cancel(context, s)
            }
            // This is the same local removal as id 14; only this final step differs, sending the
            // message immediately instead of cancelling it.
            model.messageDelegate.scope.launch { model.messageDelegate.runSendScheduledNow(s) }
        }
        17 -> {
            val state = model.discoverDelegate._discoverState
            state.value = state.value.copy(query = s)
            // Cancelling the previous job first means only the latest query's search keeps
            // running; typing "ca" then "cat" cancels the "ca" search.
            model.discoverDelegate.discoverSearchJob?.cancel(null)
            model.discoverDelegate.discoverSearchJob = model.discoverDelegate.scope.launch { model.discoverDelegate.onDiscoverQueryChanged(s) }
        }
        18 -> {
            val state = model.discoverDelegate._discoverState
            state.value = state.value.copy(query = s)
            // Unlike id 17, a query set here reloads at once, with no job tracking or
            // cancellation.
            model.discoverDelegate.loadDiscover()
        }
        19 -> {
            val state = model.discoverDelegate._discoverState
            state.value = state.value.copy(topic = s)
            model.discoverDelegate.loadDiscover()
        }
        23 -> {
            val state = model._verificationState
            // The loop rereads and retries if another writer changed the state meanwhile, so no
            // concurrent update is lost.
            do {
                val old = state.value
                val new = old.copy(isVerifying = true)
            } while (!state.compareAndSet(old, new))
            // isVerifying is set to true before the coroutine starts, and
            // ChatViewModelMarkContactVerified sets it back to false on success or error.
            model.viewModelScope.launch(block = ChatViewModelMarkContactVerified(model, s, null))
        }
        24 -> {
            model.channelDelegate.scope.launch { model.channelDelegate.subscribeToPopularChannel(s) }
        }
        25 -> {
            model.createChatWithUser(s)
        }
        26 -> {
            model.joinByInviteCode(s)
        }
        27 -> {
            val state = model.groupDelegate._createGroupState
            state.value = state.value.copy(searchQuery = s)
            model.groupDelegate.groupSearchJob?.cancel(null)
            // Queries shorter than two characters clear the results instead of searching
            if (s.length < 2) {
                // For "a", length 1 clears the results and stops the spinner. For "ab", a search
                // job is launched and saved so the next keystroke can cancel it.
                state.value = state.value.copy(searchResults = emptyList(), isSearching = false)
            } else {
                model.groupDelegate.groupSearchJob = model.groupDelegate.scope.launch { model.groupDelegate.searchUsersForGroup(s) }
            }
        }
        28 -> {
            model.joinByInviteCode(s)
        }
        else -> {
            // Any id without its own branch unsaves the message with this id.
            model.messageDelegate.unsaveMessage(s)
        }
    }
  }
  /**
   * Typed overload for DisposableEffectScope callers. Any id other than 3, 10, 16 and 21 returns
   * disposable index 4.
   */
  fun invoke(s: DisposableEffectScope): DisposableEffectResult {
    when (classId) {
        3 -> {
            return SocialRoutesDisposable(model, 1)
        }
        10 -> {
            return SocialRoutesDisposable(model, 0)
        }
        16 -> {
            return SocialRoutesDisposable(model, 2)
        }
        21 -> {
            return SocialRoutesDisposable(model, 3)
        }
        else -> {
            return SocialRoutesDisposable(model, 4)
        }
    }
  }
}

// Small callbacks used by ChatViewModel; classId selects which one this instance runs
class ChatViewModelDraftDelegate(
    private val model: ChatViewModel,
    private val classId: Int
) : () -> Any? {
    /**
     * Each id returns a value of a different type, such as an id, a state snapshot, a Job or Unit,
     * so callers must know which id they hold. Ids 10 and 23 build a new handler on every call.
     */
    operator override fun invoke(): Any? = when (classId) {
        0 -> model.replyThreadDelegate.replyState.value.replyingTo?.id
        1 -> model.searchDelegate.loadMoreAdvancedSearch()
        2 -> model.messageDelegate.loadMoreScheduledMessages()
        // launch returns the Job, which becomes the return value. The discover state passed in is
        // read when the coroutine body runs, not at this call.
        3 -> model.discoverDelegate.scope.launch { model.discoverDelegate.loadMoreDiscover(model.discoverDelegate._discoverState.value) }
        // Only isAddingMember changes; the copy keeps every other field of the group info
        // state.
        4 -> model.groupDelegate._groupInfoState.let { it.value = it.value.copy(isAddingMember = false) }
        5 -> model.messageDelegate.loadMoreSavedMessages()
        6 -> model.callHistoryDelegate.loadMoreCalls()
        7 -> model.closeMediaViewer()
        8 -> model.loadChats()
        9 -> model.appContext
        10 -> ChatLifecycleEventHandler(
        chatDetailState = model._chatDetailState,
        chatListState = model._chatListState,
        chatListTyping = model._chatListTyping,
        groupInfoState = model.groupDelegate._groupInfoState,
        coroutineScope = model.viewModelScope,
        appContextProvider = { model.appContext }
    )
        11 -> model.refreshChats()
        12 -> model.loadChats()
        13 -> model._chatDetailState.value
        14 -> {
            // tryEmit does not suspend and its Boolean result is dropped, so Unit is returned
            // instead.
            model._scrollToBottomEvent.tryEmit(Unit)
            Unit
        }
        15 -> model._chatDetailState.value.messages
        16 -> model._chatDetailState.value
        17 -> model.appContext
        18 -> model.appContext
        // The view model's one message event handler.
        19 -> model.messageEventHandler
        20 -> model._chatDetailState.value
        21 -> model.messageDelegate
        22 -> model.appContext
        23 -> PresenceEventHandler(
        chatListState = model._chatListState,
        incomingCall = model._incomingCall,
        appContextProvider = { model.appContext }
    )
        24 -> model._chatDetailState.value
        25 -> model._chatDetailState.value.chat
        26 -> model._selectedTopicId.value
        27 -> model.appContext
        28 -> model._chatDetailState.value
        else -> {
            model._scrollToBottomEvent.tryEmit(Unit)
            Unit
        }
    }
}
