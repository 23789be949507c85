package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.EffectsKt
import androidx.compose.ui.Modifier
import com.lanlaro.app.viewmodel.SearchState

/** Re-invokes ChatListScreen with the captured arguments when its scope recomposes. */
@Suppress("ktlint")
class ChatListScreenRecompose39(
    private val chats: List<*>,
    private val isLoading: Boolean,
    private val initialLoadComplete: Boolean,
    private val isRefreshing: Boolean,
    private val error: String?,
    private val searchState: SearchState,
    private val currentUserName: String?,
    private val currentUserId: String?,
    private val currentUserAvatarUrl: String?,
    private val onChatClick: Function1<*, *>,
    private val onNewChat: Function1<*, *>,
    private val onSettingsClick: Function0<*>,
    private val onSearchQueryChanged: Function1<*, *>,
    private val onUserClick: Function1<*, *>,
    private val onMessageClick: Function1<*, *>,
    private val onRefresh: Function0<*>,
    private val onRetry: Function0<*>,
    private val onNewChannel: Function0<*>,
    private val onNewGroup: Function0<*>,
    private val onGlobalSearch: Function1<*, *>,
    private val onMuteChat: Function2<*, *, *>,
    private val onUnmuteChat: Function1<*, *>,
    private val onPinChat: Function1<*, *>,
    private val onUnpinChat: Function1<*, *>,
    private val onArchiveChat: Function1<*, *>,
    private val onUnarchiveChat: Function1<*, *>,
    private val onDeleteChat: Function1<*, *>,
    private val onMarkAsRead: Function1<*, *>,
    private val onLeaveChat: Function1<*, *>,
    private val onNewMessage: Function0<*>,
    private val onSavedMessages: Function0<*>,
    private val onScheduledMessages: Function0<*>,
    private val typingChats: Map<*, *>,
    private val isOffline: Boolean,
    private val twoFactorEnabled: Boolean,
    private val onSetup2FA: Function0<*>,
    private val verifiedUserIds: Set<*>,
    private val onAvatarLongPress: Function0<*>,
    private val customFolders: List<*>,
    private val activeFolderId: String?,
    private val onFolderSelected: Function1<*, *>,
    private val onCreateFolder: Function3<*, *, *, *>,
    private val onEditFolder: Function4<*, *, *, *, *>,
    private val onDeleteFolder: Function1<*, *>,
    private val subscriptionTier: String?,
    private val contactStatuses: List<*>,
    private val myStatusCount: Int,
    private val onStatusClick: Function0<*>,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val changedFlags2: Int,
    private val changedFlags3: Int,
    private val changedFlags4: Int,
    private val defaultFlags: Int,
    private val defaultFlags1: Int,
) : Function2<Composer, Int, Unit> {
    // The incoming changed value is not used. The masks captured with the arguments are replayed
    // instead, so the call sees the same parameter state as the original.
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Bit 0 is set on the first mask to force this recomposition rather than let it skip. The
        // 49 parameters at 3 bits each fill five masks of 10. With one default bit each, they need
        // two Ints of 31, and those pass unchanged so defaulted parameters keep their defaults.
        ResultKt.ChatListScreen(
            chats, isLoading, initialLoadComplete, isRefreshing, error, searchState,
            currentUserName, currentUserId, currentUserAvatarUrl, onChatClick, onNewChat, onSettingsClick,
            onSearchQueryChanged, onUserClick, onMessageClick, onRefresh, onRetry, onNewChannel, onNewGroup,
            onGlobalSearch, onMuteChat, onUnmuteChat, onPinChat, onUnpinChat, onArchiveChat, onUnarchiveChat,
            onDeleteChat, onMarkAsRead, onLeaveChat, onNewMessage, onSavedMessages, onScheduledMessages,
            typingChats, isOffline, twoFactorEnabled, onSetup2FA, verifiedUserIds, onAvatarLongPress,
            customFolders, activeFolderId, onFolderSelected, onCreateFolder, onEditFolder, onDeleteFolder,
            subscriptionTier, contactStatuses, myStatusCount, onStatusClick, modifier, composer,
            EffectsKt.updateChangedFlags(changedFlags or 1), EffectsKt.updateChangedFlags(changedFlags1),
            EffectsKt.updateChangedFlags(changedFlags2), EffectsKt.updateChangedFlags(changedFlags3),
            EffectsKt.updateChangedFlags(changedFlags4), defaultFlags, defaultFlags1,
        )
    }
}
