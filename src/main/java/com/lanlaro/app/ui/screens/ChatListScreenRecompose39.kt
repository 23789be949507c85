/*
 * Stores every argument of one ChatListScreen call and repeats that exact call each time it is
 * invoked as a composable, so the screen can be drawn again with the same inputs. The constructor
 * takes the chat list, loading, refresh and error state, search state, current-user details, many
 * callbacks, typing, verification, folder and status data, and the Modifier, and keeps each in a
 * private field. Lists, maps, sets and callbacks are held with star-projected types, so invoke
 * must cast each one back to the concrete type ChatListScreen declares. Generic types are erased
 * at runtime, so these casts check only the raw List, Map, Set or FunctionN class. A wrong element
 * or parameter type surfaces only later, when ChatListScreen reads the value or calls the
 * callback.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.data.model.ChatFolder
import com.lanlaro.app.data.model.Message
import com.lanlaro.app.data.model.StatusUser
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
) : @Composable () -> Unit {
    // The compose compiler passes the composer and the change flags itself; the captured masks
    // are not needed to call ChatListScreen again with the same arguments.
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun invoke() {
        // Arguments are passed by position in ChatListScreen's parameter order, ending with
        // modifier. Adding, removing or reordering a parameter there needs the same change in the
        // constructor and in this call. Two neighbours of the same type, such as onRefresh and
        // onRetry, or onNewChannel and onNewGroup, would still compile if swapped, and each would
        // silently run the other's action. The cast types must match ChatListScreen's declarations
        // exactly: onMuteChat takes a Chat and an Int, onCreateFolder takes three Strings with the
        // last one nullable, and onEditFolder takes one String then three nullable Strings.
        ChatListScreen(
            chats as List<Chat>, isLoading, initialLoadComplete, isRefreshing, error, searchState,
            currentUserName, currentUserId, currentUserAvatarUrl, onChatClick as (Chat) -> Unit, onNewChat as (String) -> Unit,
            onSettingsClick as () -> Unit, onSearchQueryChanged as (String) -> Unit, onUserClick as (String) -> Unit,
            onMessageClick as (Message) -> Unit, onRefresh as () -> Unit, onRetry as () -> Unit, onNewChannel as () -> Unit,
            onNewGroup as () -> Unit, onGlobalSearch as (String) -> Unit, onMuteChat as (Chat, Int) -> Unit,
            onUnmuteChat as (Chat) -> Unit, onPinChat as (Chat) -> Unit, onUnpinChat as (Chat) -> Unit,
            onArchiveChat as (Chat) -> Unit, onUnarchiveChat as (Chat) -> Unit, onDeleteChat as (Chat) -> Unit,
            onMarkAsRead as (Chat) -> Unit, onLeaveChat as (Chat) -> Unit, onNewMessage as () -> Unit,
            onSavedMessages as () -> Unit, onScheduledMessages as () -> Unit, typingChats as Map<String, String?>,
            isOffline, twoFactorEnabled, onSetup2FA as () -> Unit, verifiedUserIds as Set<String>,
            onAvatarLongPress as () -> Unit, customFolders as List<ChatFolder>, activeFolderId,
            onFolderSelected as (String?) -> Unit, onCreateFolder as (String, String, String?) -> Unit,
            onEditFolder as (String, String?, String?, String?) -> Unit, onDeleteFolder as (String) -> Unit,
            subscriptionTier, contactStatuses as List<StatusUser>, myStatusCount, onStatusClick as () -> Unit, modifier,
        )
    }
}
