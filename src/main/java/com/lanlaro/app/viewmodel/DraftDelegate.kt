package com.lanlaro.app.viewmodel

import androidx.lifecycle.viewModelScope

// Small callbacks used by ChatViewModel; classId selects which one this instance runs
class DraftDelegate(
    private val model: ChatViewModel,
    private val classId: Int
) : () -> Any? {
    /**
     * Codes 0 to 28 each map to one fixed action. Any other code falls to else and emits a
     * scroll-to-bottom event, like 14. Some codes share a result: 9, 17, 18, 22 and 27 return
     * appContext, and 8 and 12 both reload chats.
     */
    operator override fun invoke(): Any? = when (classId) {
        0 -> model.replyThreadDelegate.replyState.value.replyingTo?.id
        1 -> model.searchDelegate.loadMoreAdvancedSearch()
        2 -> model.messageDelegate.loadMoreScheduledMessages()
        3 -> model.discoverDelegate.loadMoreDiscover()
        // Only showAddMembersDialog changes; the copy keeps every other field of the group info
        // state.
        4 -> model.groupDelegate._groupInfoState.let { it.value = it.value.copy(showAddMembersDialog = false) }
        5 -> model.messageDelegate.loadMoreSavedMessages()
        6 -> model.callHistoryDelegate.loadMoreCalls()
        7 -> model.closeMediaViewer()
        8 -> model.loadChats()
        9 -> model.appContext
        // A new handler is built on each call. appContext is passed as a lambda, so it is read
        // when the handler uses it, not here.
        10 -> ChatLifecycleEventHandler(
        _chatDetailState = model._chatDetailState,
        _chatListState = model._chatListState,
        _chatListTyping = model._chatListTyping,
        _groupInfoState = model.groupDelegate._groupInfoState,
        viewModelScope = model.viewModelScope,
        appContext = { model.appContext }
    )
        11 -> model.refreshChats()
        12 -> model.loadChats()
        13 -> model._chatDetailState.value
        14 -> {
            // tryEmit returns a Boolean, so Unit is returned explicitly to keep the result
            // independent of whether the emit succeeded.
            model._scrollToBottomEvent.tryEmit(Unit)
            Unit
        }
        15 -> model._chatDetailState.value.messages
        16 -> model._chatDetailState.value
        17 -> model.appContext
        18 -> model.appContext
        // showSnackbar receives a string resource id and resolves it through appContext. All three
        // poll callbacks reload the channels.
        19 -> MessageEventHandler(
        _chatDetailState = model._chatDetailState,
        _chatListState = model._chatListState,
        _messageStatusOverrides = model._messageStatusOverrides,
        _scrollToBottomEvent = model._scrollToBottomEvent,
        _verificationState = model._verificationState,
        _commentsState = model.channelDelegate._commentsState,
        repository = model.repository,
        viewModelScope = model.viewModelScope,
        gson = model.gson,
        appContext = { model.appContext },
        showSnackbar = { model.showSnackbar(model.appContext.getString(it)) },
        onPollVoteUpdated = { model.channelDelegate.loadChannels() },
        onPollVoteFailed = { model.channelDelegate.loadChannels() },
        onPollClosed = { model.channelDelegate.loadChannels() },
        loadComments = { model.channelDelegate.loadComments(it) }
    )
        20 -> model._chatDetailState.value
        21 -> model.messageDelegate
        22 -> model.appContext
        23 -> PresenceEventHandler(
        _chatListState = model._chatListState,
        _incomingCall = model._incomingCall,
        appContext = { model.appContext }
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
