/*
 * Builds the entries of a chat's context menu, choosing each toggle entry from the chat's current
 * pin, mute and archive flags. Most entries close the menu by clearing the shared showContextMenu
 * flag and then call a callback with the chat's id. Leave and Delete instead close the menu and
 * raise a dialog flag, so the real action runs wherever those flags are watched. Mute opens a
 * duration picker and leaves the menu open.
 */
package com.lanlaro.app.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.lanlaro.app.data.model.Chat

class ChatListMenuItems(
    private val chat: Chat,
    private val showContextMenu: MutableState<Boolean>,
    private val onUnpinChat: (String) -> Unit,
    private val onPinChat: (String) -> Unit,
    private val onUnmuteChat: (String) -> Unit,
    private val showMuteDurations: MutableState<Boolean>,
    private val onUnarchiveChat: (String) -> Unit,
    private val onArchiveChat: (String) -> Unit,
    private val onMarkAsRead: (String) -> Unit,
    private val showLeaveDialog: MutableState<Boolean>,
    private val showDeleteDialog: MutableState<Boolean>
) {
    /**
     * Entries appear in a fixed order: the pin, mute and archive toggles, then the optional Mark
     * as Read and Leave entries, and Delete always last.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Pin / Unpin
        if (chat.isPinned) {
            DropdownMenuItem(
                text = { Text("Unpin") },
                onClick = {
                    showContextMenu.value = false
                    onUnpinChat(chat.id)
                },
                leadingIcon = { Icon(Icons.Default.Star, contentDescription = null) }
            )
        } else {
            DropdownMenuItem(
                text = { Text("Pin") },
                onClick = {
                    showContextMenu.value = false
                    onPinChat(chat.id)
                },
                leadingIcon = { Icon(Icons.Default.Star, contentDescription = null) }
            )
        }

        // Mute / Unmute
        if (chat.isMuted) {
            // Unmute acts at once and passes no duration, unlike Mute below.
            DropdownMenuItem(
                text = { Text("Unmute") },
                onClick = {
                    showContextMenu.value = false
                    onUnmuteChat(chat.id)
                },
                leadingIcon = { Icon(Icons.Default.Notifications, contentDescription = null) }
            )
        } else {
            // This entry leaves showContextMenu set and only raises showMuteDurations, so the menu
            // stays open while a duration is picked; ChatListMuteAction later closes both and
            // reports the mute with its duration.
            DropdownMenuItem(
                text = { Text("Mute") },
                onClick = { showMuteDurations.value = true },
                leadingIcon = { Icon(Icons.Default.Notifications, contentDescription = null) }
            )
        }

        // Archive / Unarchive
        if (chat.isArchived) {
            DropdownMenuItem(
                text = { Text("Unarchive") },
                onClick = {
                    showContextMenu.value = false
                    onUnarchiveChat(chat.id)
                },
                leadingIcon = { Icon(Icons.Default.List, contentDescription = null) }
            )
        } else {
            DropdownMenuItem(
                text = { Text("Archive") },
                onClick = {
                    showContextMenu.value = false
                    onArchiveChat(chat.id)
                },
                leadingIcon = { Icon(Icons.Default.List, contentDescription = null) }
            )
        }

        // Mark as Read
        if (chat.unreadCount > 0) {
            // Shown only for a positive unread count, so a chat with 0 unread, or a negative
            // count, gets no entry.
            DropdownMenuItem(
                text = { Text("Mark as Read") },
                onClick = {
                    showContextMenu.value = false
                    onMarkAsRead(chat.id)
                },
                leadingIcon = { Icon(Icons.Default.Done, contentDescription = null) }
            )
        }

        // Leave Group (owner can't leave)
        if ((chat.type == "group" || chat.type == "channel") && chat.myRole != "owner") {
            // Type and role are compared as exact strings: type "channel" with myRole "member"
            // shows Leave Channel, while "group" with "owner", or any other type, shows nothing.
            // Clicking only raises showLeaveDialog, and no leave callback runs here.
            DropdownMenuItem(
                text = { Text(if (chat.type == "channel") "Leave Channel" else "Leave Group") },
                onClick = {
                    showContextMenu.value = false
                    showLeaveDialog.value = true
                },
                leadingIcon = { Icon(Icons.Default.ExitToApp, contentDescription = null) }
            )
        }

        // Delete
        DropdownMenuItem(
            text = { Text("Delete") },
            onClick = {
                showContextMenu.value = false
                showDeleteDialog.value = true
            },
            leadingIcon = { Icon(Icons.Default.Delete, contentDescription = null) }
        )
    }
}
