package com.lanlaro.app.viewmodel

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.viewModelScope
import com.lanlaro.app.data.model.DiscoverChatItem
import com.lanlaro.app.ui.navigation.routes.SocialRoutesOnDispose
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * classId picks the single action this instance performs, so one instance is bound to one case.
 */
class ChatViewModelMediaDelegate(val model: ChatViewModel, val classId: Int) : Lambda<Any?>(1), (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    // Cases that take a non-String argument are handled here; every other classId is routed to the
    // String overload.
    when (classId) {
        0 -> {
            val r = p1 as ChatDetailState
            model._chatDetailState.value = r
            return Unit
        }
        3 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesOnDispose(model, 1)
        }
        // Handled here rather than in the String overload because the folder id may be null.
        5 -> {
            // The active folder may be cleared with null
            model.folderDelegate._activeFolderId.value = p1 as String?
            return Unit
        }
        10 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesOnDispose(model, 0)
        }
        12 -> {
            val r = p1 as SearchFilter
            val state = model.searchDelegate._advancedSearchState
            state.value = state.value.copy(filter = r)
            return Unit
        }
        16 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesOnDispose(model, 2)
        }
        20 -> {
            val r = p1 as DiscoverChatItem
            val state = model.discoverDelegate._discoverState
            // Only one join can be in flight; a second tap while joiningId is set is ignored.
            if (state.value.joiningId != null) return Unit
            // joiningId is set before the launch so the guard above holds as soon as this returns.
            state.value = state.value.copy(joiningId = r.chatId)
            model.discoverDelegate.scope.launch(
                    block =
                            DiscoverDelegateJoinDiscoverChat(
                                    r,
                                    model.discoverDelegate,
                                    null
                            )
            )
            return Unit
        }
        21 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesOnDispose(model, 3)
        }
        22 -> {
            val s = p1 as DisposableEffectScope
            return SocialRoutesOnDispose(model, 4)
        }
        else -> {
            // Throws ClassCastException if a non-String reaches a case without its own branch
            // above.
            invoke(p1 as String)
            return Unit
        }
    }
  }
  fun invoke(s: String) {
    when (classId) {
        1 -> {
            model.deleteChat(s)
        }
        2 -> {
            model.viewModelScope.launch(block = ChatViewModelMarkChatReadFromList(model, s, null))
        }
        4 -> {
            model.leaveGroup(s)
        }
        5 -> {
            model.folderDelegate._activeFolderId.value = s
        }
        6 -> {
            model.folderDelegate.scope.launch(block = FolderDelegateDeleteFolderById(model.folderDelegate, s, null))
        }
        7 -> {
            model.viewModelScope.launch(block = ChatViewModelTerminateSession(model, s, null))
        }
        8 -> {
            val delegate = model.settingsDelegate
            delegate.scope.launch(context = Dispatchers.IO, block = SettingsDelegateDeleteStatus(s, delegate, null))
        }
        9 -> {
            val delegate = model.settingsDelegate
            delegate.scope.launch(context = Dispatchers.IO, block = SettingsDelegateRecordStatusView(s, null))
        }
        11 -> {
            model.onAdvancedSearchQueryChanged(s)
        }
        13 -> {
            model.searchDelegate.scope.launch(block = SearchDelegateSubscribeToDiscoveredChannel(model.searchDelegate, s, null))
        }
        // The list is updated before the cancel call, so the message disappears locally even if
        // that call fails.
        14 -> {
            // Drop the message from the local list and cancel its local schedule
            val state = model.messageDelegate._scheduledMessagesState
            val old = state.value
            val newList = old.messages.filter { it.messageId != s }
            state.value = old.copy(messages = newList)
            val context = model.messageDelegate.getAppContext()
            // Without a context the local cancel is skipped, but the delegate call below still
            // runs.
            if (context != null) {
                UByte.cancel(context, s)
            }
            model.messageDelegate.scope.launch(block = MessageDelegateCancelScheduledMessage(model.messageDelegate, s, null))
        }
        15 -> {
            // Drop the message from the local list and cancel its local schedule
            val state = model.messageDelegate._scheduledMessagesState
            val old = state.value
            val newList = old.messages.filter { it.messageId != s }
            state.value = old.copy(messages = newList)
            val context = model.messageDelegate.getAppContext()
            if (context != null) {
                UByte.cancel(context, s)
            }
            model.messageDelegate.scope.launch(block = MessageDelegateSendScheduledNow(model.messageDelegate, s, null))
        }
        17 -> {
            val state = model.discoverDelegate._discoverState
            state.value = state.value.copy(query = s)
            // The previous search is cancelled so only the latest query's results are applied.
            model.discoverDelegate.discoverSearchJob?.cancel(null)
            model.discoverDelegate.discoverSearchJob = model.discoverDelegate.scope.launch(block = DiscoverDelegateOnDiscoverQueryChanged(s, model.discoverDelegate, null))
        }
        18 -> {
            val state = model.discoverDelegate._discoverState
            state.value = state.value.copy(searchQuery = s)
            model.discoverDelegate.loadDiscover()
        }
        19 -> {
            val state = model.discoverDelegate._discoverState
            state.value = state.value.copy(selectedTag = s)
            model.discoverDelegate.loadDiscover()
        }
        23 -> {
            // isVerifying is set before the launch, which clears it when the call finishes.
            val state = model._verificationState
            do {
                val old = state.value
                val new = old.copy(isVerifying = true)
            } while (!state.compareAndSet(old, new))
            model.viewModelScope.launch(block = ChatViewModelMarkContactVerified(model, s, null))
        }
        24 -> {
            model.channelDelegate.scope.launch(block = ChannelDelegateSubscribeToPopularChannel(model.channelDelegate, s, null))
        }
        25 -> {
            model.createChatWithUser(s)
        }
        26 -> {
            model.joinByInviteCode(s)
        }
        27 -> {
            val state = model.groupDelegate._createGroupState
            state.value = state.value.copy(query = s)
            // The old search is cancelled even when no new one starts, so stale results never
            // overwrite cleared ones.
            model.groupDelegate.groupSearchJob?.cancel(null)
            // Queries shorter than two characters clear the results instead of searching
            if (s.length < 2) {
                state.value = state.value.copy(users = emptyList(), isSearching = false)
            } else {
                model.groupDelegate.groupSearchJob = model.groupDelegate.scope.launch(block = GroupDelegateSearchUsersForGroup(model.groupDelegate, s, null))
            }
        }
        // Same action as case 26.
        28 -> {
            model.joinByInviteCode(s)
        }
        else -> {
            model.messageDelegate.unsaveMessage(s)
        }
    }
  }
  /**
   * Maps each dispose-effect classId to its SocialRoutesOnDispose index; any other classId,
   * including 22, maps to 4.
   */
  fun invoke(s: DisposableEffectScope): DisposableEffectResult {
    when (classId) {
        3 -> {
            return SocialRoutesOnDispose(model, 1)
        }
        10 -> {
            return SocialRoutesOnDispose(model, 0)
        }
        16 -> {
            return SocialRoutesOnDispose(model, 2)
        }
        21 -> {
            return SocialRoutesOnDispose(model, 3)
        }
        else -> {
            return SocialRoutesOnDispose(model, 4)
        }
    }
  }
}
