/*
 * Builds the entries of the chat screen's overflow menu as a ColumnScope extension, so the caller
 * places them inside its dropdown column. Each entry appears only when its callback is non-null
 * and the chat's kind (channel, direct, or other) and flags allow it. Some clicks call the
 * callback directly. Others only set a caller-owned MutableState flag, so the caller must observe
 * that flag, show the matching dialog, and invoke onClearHistory, onAutoDeleteChanged,
 * onDeleteChat or onToggleDmAes from there. The menu's visibility state is also owned by the
 * caller and is only ever set to false here.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.lanlaro.app.data.model.Chat

/**
 * Items of the chat screen's overflow dropdown menu. Each item closes the menu
 * before running its action or opening its confirmation dialog.
 */
@Composable
fun ColumnScope.ChatDropdownMenuItems(
    isChannel: Boolean,
    showOverflowMenu: MutableState<Boolean>,
    onOpenInChatSearch: () -> Unit,
    onToggleMute: (() -> Unit)?,
    onVideoCall: (() -> Unit)?,
    onToggleDmAes: ((Chat, Boolean) -> Unit)?,
    chat: Chat?,
    dmAesEnabled: Boolean,
    showDmAesDialog: MutableState<Boolean>,
    onSharedMedia: (() -> Unit)?,
    onClearHistory: (() -> Unit)?,
    canClearHistory: Boolean,
    showClearHistoryDialog: MutableState<Boolean>,
    onAutoDeleteChanged: ((Int) -> Unit)?,
    showAutoDeleteDialog: MutableState<Boolean>,
    onExportChat: (() -> Unit)?,
    onDeleteChat: (() -> Unit)?,
    showDeleteChatDialog: MutableState<Boolean>,
    isChannelSubscribed: Boolean,
    onChannelSubscribe: (() -> Unit)?,
    canPostInChannel: Boolean,
    onChannelUnsubscribe: (() -> Unit)?,
    isChatMuted: Boolean,
) {
    // In-chat search item — channels only.
    if (isChannel) {
        // Each onClick lambda is remembered with the state holder and callback as keys. It is
        // rebuilt only when one of those objects changes, so a caller that passes a fresh lambda
        // on every recomposition causes a rebuild each time.
        DropdownMenuItem(
            text = { Text("Search in channel") },
            onClick = remember(showOverflowMenu, onOpenInChatSearch) { {
                showOverflowMenu.value = false
                onOpenInChatSearch()
            } },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        )
    }
    // The label and icon show the action a click will take, not the current state: a muted channel
    // shows "Unmute" with the NotificationsActive icon, and an unmuted one shows "Mute" with
    // Notifications.
    if (isChannel && onToggleMute != null) {
        DropdownMenuItem(
            text = { Text(if (isChatMuted) "Unmute" else "Mute") },
            onClick = remember(showOverflowMenu, onToggleMute) { {
                showOverflowMenu.value = false
                onToggleMute()
            } },
            leadingIcon = { Icon(
                if (isChatMuted) Icons.Default.NotificationsActive else Icons.Default.Notifications,
                contentDescription = null
            ) }
        )
    }
    // Calls are offered only outside channels, and only when the caller supplies a handler.
    if (onVideoCall != null && !isChannel) {
        DropdownMenuItem(
            text = { Text("Video Call") },
            onClick = remember(showOverflowMenu, onVideoCall) { {
                showOverflowMenu.value = false
                onVideoCall()
            } },
            leadingIcon = { Icon(Icons.Default.Videocam, contentDescription = null) }
        )
    }
    // Encryption toggle — direct chats only; opens a confirmation dialog.
    if (onToggleDmAes != null && chat?.type == "direct") {
        DropdownMenuItem(
            text = { Text(if (dmAesEnabled) "End-to-end encrypted" else "Not encrypted") },
            onClick = remember(showOverflowMenu, dmAesEnabled, onToggleDmAes, showDmAesDialog) { {
                showOverflowMenu.value = false
                showDmAesDialog.value = true
            } },
            leadingIcon = { Icon(Icons.Default.Lock, contentDescription = null) }
        )
    }
    // This action runs immediately with no confirmation, like search, mute, video call and export.
    if (onSharedMedia != null) {
        DropdownMenuItem(
            text = { Text("Shared media") },
            onClick = remember(showOverflowMenu, onSharedMedia) { {
                showOverflowMenu.value = false
                onSharedMedia()
            } },
            leadingIcon = { Icon(Icons.Default.PhotoLibrary, contentDescription = null) }
        )
    }
    // Two conditions apply: a handler must exist and canClearHistory must be true. Either one
    // alone keeps the item hidden.
    if (onClearHistory != null && canClearHistory) {
        DropdownMenuItem(
            text = { Text("Clear history") },
            onClick = remember(showOverflowMenu, showClearHistoryDialog) { {
                showOverflowMenu.value = false
                // Both state writes happen in the same click handler, so the menu closing and the
                // dialog opening are picked up together on the next recomposition.
                showClearHistoryDialog.value = true
            } },
            leadingIcon = { Icon(Icons.Default.DeleteSweep, contentDescription = null) }
        )
    }
    // Auto-delete item — opens a confirm dialog before changing the chat-level timer.
    if (onAutoDeleteChanged != null) {
        // Only the presence of onAutoDeleteChanged is checked here. Its Int argument is never
        // supplied in this function; it comes from whatever the dialog passes.
        DropdownMenuItem(
            text = { Text("Disappearing messages") },
            onClick = remember(showOverflowMenu, showAutoDeleteDialog) { {
                showOverflowMenu.value = false
                showAutoDeleteDialog.value = true
            } },
            leadingIcon = { Icon(Icons.Default.Schedule, contentDescription = null) }
        )
    }
    // Export is offered for every chat kind, channels included, whenever the callback is non-null.
    if (onExportChat != null) {
        DropdownMenuItem(
            text = { Text("Export chat") },
            onClick = remember(showOverflowMenu, onExportChat) { {
                showOverflowMenu.value = false
                onExportChat()
            } },
            leadingIcon = { Icon(Icons.Default.FileDownload, contentDescription = null) }
        )
    }
    // Deletion is offered only for direct chats, with the text and icon in the theme's error
    // color. The delete itself waits for the dialog the caller shows.
    if (onDeleteChat != null && chat?.type == "direct") {
        DropdownMenuItem(
            text = { Text("Delete chat", color = MaterialTheme.colorScheme.error) },
            onClick = remember(showOverflowMenu, showDeleteChatDialog) { {
                showOverflowMenu.value = false
                showDeleteChatDialog.value = true
            } },
            leadingIcon = { Icon(
                Icons.Default.Delete,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.error
            ) }
        )
    }
    // Channel-specific: Subscribe/Unsubscribe
    if (isChannel && !isChannelSubscribed) {
        // Subscribe needs the channel to be unsubscribed and a non-null handler.
        if (onChannelSubscribe != null) {
            DropdownMenuItem(
                text = { Text("Subscribe") },
                onClick = remember(showOverflowMenu, onChannelSubscribe) { {
                    showOverflowMenu.value = false
                    onChannelSubscribe()
                } },
                leadingIcon = { Icon(Icons.Default.Notifications, contentDescription = null) }
            )
        }
    }
    // Unsubscribe is hidden from members who can post. For example, isChannel=true,
    // isChannelSubscribed=true and canPostInChannel=true shows neither Subscribe nor Unsubscribe.
    if (isChannel && isChannelSubscribed && !canPostInChannel) {
        if (onChannelUnsubscribe != null) {
            DropdownMenuItem(
                text = { Text("Unsubscribe") },
                onClick = remember(showOverflowMenu, onChannelUnsubscribe) { {
                    showOverflowMenu.value = false
                    onChannelUnsubscribe()
                } },
                leadingIcon = { Icon(
                    Icons.Default.NotificationsActive,
                    contentDescription = null
                ) }
            )
        }
    }
}
