/*
 * Renders one chat row inside a swipe-to-dismiss box, with a drop-down menu and two confirm
 * dialogs layered around it. Four remembered flags drive the extra UI: a long press sets the menu
 * flag, the mute durations replace the main items while their flag is set, and the delete and
 * leave flags raise the dialogs. Pin, mute, archive, read, delete and leave all leave this code
 * through the (Chat)-taking callbacks; pin and archive can come from a swipe or from the menu.
 * SwipeActionBackground draws the colour and icon behind a row for the direction it is dragged.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Unarchive
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.ai7talk.app.debug.R
import com.lanlaro.app.data.model.Chat
import com.lanlaro.app.ui.components.ChatListItem

/**
 * A chat row with its swipe actions (SwipeActionBackground), its long-press menu
 * (ChatListMenuItems), the mute durations (ChatListMuteAction) and the delete and leave
 * confirmations (ChatListDeleteButton).
 */
@Composable
internal fun ChatListItemWithMenu(
    chat: Chat,
    onClick: (Chat) -> Unit,
    currentUserId: String,
    typingName: String?,
    isVerified: Boolean = false,
    hasUnviewedStatus: Boolean = false,
    onStatusClick: () -> Unit,
    onMuteChat: (Chat, Int) -> Unit,
    onUnmuteChat: (Chat) -> Unit,
    onPinChat: (Chat) -> Unit,
    onUnpinChat: (Chat) -> Unit,
    onArchiveChat: (Chat) -> Unit,
    onUnarchiveChat: (Chat) -> Unit,
    onDeleteChat: (Chat) -> Unit,
    onMarkAsRead: (Chat) -> Unit,
    onLeaveChat: (Chat) -> Unit,
) {
    // Menu open flag; the row's long press sets it and the menu's dismiss clears it.
    val showContextMenu = remember { mutableStateOf(false) }
    // While true, the open menu lists the mute durations instead of the main items.
    val showMuteDurations = remember { mutableStateOf(false) }
    // Handed to ChatListMenuItems; while true, the delete confirmation below is shown.
    val showDeleteDialog = remember { mutableStateOf(false) }
    // Handed to ChatListMenuItems; while true, the leave confirmation below is shown.
    val showLeaveDialog = remember { mutableStateOf(false) }
    // A swipe to the end pins or unpins, a swipe to the start archives or unarchives. The row
    // springs back; the list moves it once the view model has the change.
    val dismissState = rememberSwipeToDismissBoxState(confirmValueChange = { value ->
        when (value) {
            // isPinned is read at swipe time, so the same gesture toggles: a pinned chat gets
            // onUnpinChat and an unpinned one gets onPinChat.
            SwipeToDismissBoxValue.StartToEnd -> if (chat.isPinned) onUnpinChat(chat) else onPinChat(chat)
            // Same toggle for archiving: an archived chat gets onUnarchiveChat, any other chat
            // gets onArchiveChat.
            SwipeToDismissBoxValue.EndToStart -> if (chat.isArchived) onUnarchiveChat(chat) else onArchiveChat(chat)
            // Settling back calls nothing.
            SwipeToDismissBoxValue.Settled -> {}
        }
        false
    })
    Box {
        // The background lambda is handed the live dismissDirection together with the chat's pin
        // and archive flags.
        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = { ChatListScreenSwipeActionBackgroundLambda(dismissState.dismissDirection, chat.isPinned, chat.isArchived, 0)() },
        ) {
        // The opaque background on the row covers the swipe background, which only shows where the
        // row has been dragged away.
        ChatListItem(
            chat = chat,
            onClick = { onClick(chat) },
            modifier = Modifier.background(MaterialTheme.colorScheme.background),
            onLongClick = { showContextMenu.value = true },
            currentUserId = currentUserId,
            typingName = typingName,
            isVerified = isVerified,
            hasUnviewedStatus = hasUnviewedStatus,
            onStatusClick = onStatusClick,
        )
        }
        // Dismissing resets both flags, so the next long press opens the main items and not the
        // duration list.
        DropdownMenu(
            expanded = showContextMenu.value,
            onDismissRequest = {
                showContextMenu.value = false
                showMuteDurations.value = false
            },
        ) {
            // Each duration item passes its list index as classId to ChatListMuteAction, along
            // with both flags; the seconds it produces go to onMuteChat for this chat.
            if (showMuteDurations.value) {
                // classId 0..3 are 1 h, 8 h, 24 h and 7 d; 4 gives 0, which mutes for good.
                listOf(R.string.mute_1h, R.string.mute_8h, R.string.mute_24h, R.string.mute_7d, R.string.mute_forever)
                    .forEachIndexed { classId, label ->
                        DropdownMenuItem(
                            text = { Text(stringResource(label)) },
                            onClick = ChatListMuteAction({ _, seconds -> onMuteChat(chat, seconds) }, chat, showMuteDurations, showContextMenu, classId),
                        )
                    }
            } else {
                // ChatListMenuItems returns a composable that is called here with the
                // DropdownMenu's scope; every action is pre-bound to this chat.
                ChatListMenuItems(
                    chat, showContextMenu,
                    { onUnpinChat(chat) }, { onPinChat(chat) }, { onUnmuteChat(chat) }, showMuteDurations,
                    { onUnarchiveChat(chat) }, { onArchiveChat(chat) }, { onMarkAsRead(chat) },
                    showLeaveDialog, showDeleteDialog,
                )(this)
            }
        }
    }
    // The dialogs sit outside the Box, so they stay up after the menu has closed.
    if (showDeleteDialog.value) {
        // Cancel and outside taps only lower the flag; only the confirm button, built by
        // ChatListDeleteButton with onDeleteChat and this flag, acts on the chat.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text(stringResource(R.string.confirm_delete_chat)) },
            text = { Text(stringResource(R.string.confirm_delete_chat_desc)) },
            confirmButton = { ChatListDeleteButton(showDeleteDialog, { onDeleteChat(chat) }, chat, 0)() },
            dismissButton = { TextButton(onClick = { showDeleteDialog.value = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
    if (showLeaveDialog.value) {
        // The title uses the channel string for groups too, filled with the chat name; only the
        // body text switches on type == "channel".
        AlertDialog(
            onDismissRequest = { showLeaveDialog.value = false },
            title = { Text(stringResource(R.string.confirm_leave_channel, chat.name)) },
            text = {
                Text(stringResource(if (chat.type == "channel") R.string.confirm_leave_channel_desc else R.string.confirm_leave_group_desc))
            },
            confirmButton = { ChatListDeleteButton(showLeaveDialog, { onLeaveChat(chat) }, chat, 1)() },
            dismissButton = { TextButton(onClick = { showLeaveDialog.value = false }) { Text(stringResource(R.string.cancel)) } },
        )
    }
}

/** What a swipe on a chat row will do: pin/unpin from the start edge, archive/unarchive from the end. */
@Composable
internal fun SwipeActionBackground(dismissDirection: SwipeToDismissBoxValue, isPinned: Boolean, isArchived: Boolean) {
    // toEnd also decides where the icon sits: at the start edge for a swipe to the end, otherwise
    // at the end edge.
    val toEnd = dismissDirection == SwipeToDismissBoxValue.StartToEnd
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                when (dismissDirection) {
                    // The pin side is filled with primary and the archive side with secondary; a
                    // settled row stays transparent.
                    SwipeToDismissBoxValue.StartToEnd -> MaterialTheme.colorScheme.primary
                    SwipeToDismissBoxValue.EndToStart -> MaterialTheme.colorScheme.secondary
                    SwipeToDismissBoxValue.Settled -> Color.Transparent
                },
            )
            .padding(horizontal = 24.dp),
        contentAlignment = if (toEnd) Alignment.CenterStart else Alignment.CenterEnd,
    ) {
        // Nothing is drawn at rest, so an unswiped row has an empty background.
        if (dismissDirection != SwipeToDismissBoxValue.Settled) {
            Icon(
                imageVector = when {
                    // The pin icon shows for both pin and unpin; only the content description
                    // tells them apart.
                    toEnd -> Icons.Filled.PushPin
                    // An archived chat swiped from the end shows the unarchive icon.
                    isArchived -> Icons.Filled.Unarchive
                    else -> Icons.Filled.Archive
                },
                contentDescription = stringResource(
                    when {
                        // On the archive side the description is the archived_chats label, whether
                        // the chat is archived or not.
                        toEnd -> if (isPinned) R.string.menu_unpin else R.string.menu_pin
                        else -> R.string.archived_chats
                    },
                ),
                tint = Color.White,
            )
        }
    }
}
